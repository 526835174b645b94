/*
 * Error type that keeps a numeric code and a message, each passed to the inherited setters.
 */
package app.error;

/**
 * 客户端异常
 */
public class ClientError extends BaseError {
    public ClientError(int code, String message) {
        setCode(code);
        setMessage(message);
    }
}
