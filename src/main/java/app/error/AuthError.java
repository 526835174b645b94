/*
 * Error type that keeps a numeric code and a message, both set through inherited setters.
 */
package app.error;

/**
 * 权限异常
 */
public class AuthError extends BaseError {
    public AuthError(int code, String message) {
        setCode(code);
        setMessage(message);
    }
}
