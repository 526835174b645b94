package app.config;

/**
 * Holds build-time constants; every field is a compile-time constant, so callers get the value
 * inlined and must be recompiled when it changes.
 */
public final class AppConfig {
    /**
     * Whether or not the app is built with debug mode on.
     */
    public static final boolean DEBUG = false;

    /**
     * The application ID that identifies this app on the system.
     */
    public static final String APPLICATION_ID = "com.example.app";

    /**
     * The kind of build this app was compiled as.
     */
    public static final String BUILD_TYPE = "release";
}
