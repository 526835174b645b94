/*
 * Error type that keeps a numeric code and a message, both set through inherited setters.
 */
package app.error;

public class NetworkError extends BaseError {
    public NetworkError(int code, String message) {
        setCode(code);
        setMessage(message);
    }
}
