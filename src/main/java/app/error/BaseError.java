/*
 * Carries a numeric error code and its message, filled in through the two setters.
 */
package app.error;

/**
 * 错误的基类：错误码与错误信息
 */
public class BaseError {
    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
