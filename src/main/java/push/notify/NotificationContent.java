/*
 * Immutable title and description pair that PushNotifier hands to NotificationDispatcher.
 */
package push.notify;

public class NotificationContent {
    public final String title;
    public final String desc;

    public NotificationContent(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }
}
