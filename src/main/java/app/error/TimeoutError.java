/*
 * Error type that keeps a numeric code and a message, both set through inherited setters.
 */
package app.error;

public class TimeoutError extends BaseError {
    public TimeoutError(int code, String message) {
        setCode(code);
        setMessage(message);
    }
}
