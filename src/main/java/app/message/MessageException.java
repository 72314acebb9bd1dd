package app.message;

/**
 * A checked exception whose four constructors pass message and cause straight to Exception.
 */
public class MessageException extends Exception {

	private static final long serialVersionUID = -777216335204861186L;

	public MessageException() {
		super();
	}

	public MessageException(String message) {
		super(message);
	}

	public MessageException(String message, Throwable cause) {
		super(message, cause);
	}

	public MessageException(Throwable cause) {
		super(cause);
	}
}
