/*
 * Checked exception for message handling; its four constructors pass message and cause straight to
 * Exception.
 */
package app.message2;

/** Class MessageException. */
public class MessageException extends Exception {

    private static final long serialVersionUID = -777216335204861186L;

    public MessageException() {
    }

    public MessageException(String s) {
        super(s);
    }

    public MessageException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public MessageException(Throwable throwable) {
        super(throwable);
    }
}
