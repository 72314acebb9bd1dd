package iso;

public class ISOException extends Exception {

    private static final long serialVersionUID = -777216335204861186L;

    public ISOException() {
        super();
    }

    public ISOException(String s) {
        super(s);
    }

    public ISOException(String s, Throwable cause) {
        super(s, cause);
    }

    public ISOException(Throwable cause) {
        super(cause);
    }
}
