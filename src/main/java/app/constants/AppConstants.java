/*
 * Holds the pieces of the app's vfchat URL scheme: a scheme-plus-host prefix and the path names
 * main, chat, call and login.
 */
package app.constants;

public class AppConstants {
    public static final String VFCHAT_SCHEME = "vfchat";
    public static final String PACKAGE_NAME = "chatapp.example";
    /**
     * The scheme, then "://", then the package name and a trailing slash, so appending a path
     * constant gives a full URI.
     */
    public static final String SCHEME_URL_PREFIX = VFCHAT_SCHEME + "://" + PACKAGE_NAME + "/";
    public static final String PATH_MAIN = "main";
    public static final String PATH_CHAT = "chat";
    public static final String PATH_CALL = "call";
    public static final String PATH_LOGIN = "login";
}
