/*
 * Error type that keeps a numeric code and a message, both set through inherited setters.
 */
package app.error;

public class ServerError extends BaseError {
    public ServerError(int code, String message) {
        setCode(code);
        setMessage(message);
    }
}
