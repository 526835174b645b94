/*
 * Error type that keeps only a message; this constructor sets no code.
 */
package app.error;

public class MessageError extends BaseError {
    public MessageError(String message) {
        setMessage(message);
    }
}
