/*
 * Posts system notifications for new chat messages and call invitations on two high-importance
 * channels. init must run before either notify method, because it stores the application context
 * and the NotificationManager they use; on Android O and later it also creates both channels.
 * notifyMessage packs a ChatInfo for the group or peer into an Intent for the chat screen, and
 * notifyCall targets the app's launch Intent. Both hand off to post, which wraps the Intent in a
 * PendingIntent and shows the notification.
 */
package push.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.model.CallModel;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * 通过系统通知栏弹出新消息与来电邀请的通知；点消息通知进入对应的聊天
 */
public class NotificationDispatcher {
    private static final String CHANNEL_MESSAGE = "channel_message";
    private static final String CHANNEL_CALL = "channel_call";
    private static final String CHAT_ACTIVITY = "com.midaza.fanyou.ui.modules.chat.ChatActivity";
    /**
     * Every call notification uses this id, so a new invitation replaces the previous one instead
     * of stacking.
     */
    private static final int CALL_NOTIFICATION_ID = 1;
    private static final NotificationDispatcher INSTANCE = new NotificationDispatcher();
    private Context context;
    private NotificationManager manager;

    public static NotificationDispatcher getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_MESSAGE, "新消息", NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_CALL, "来电", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /** One notification per chat; a later message of the same chat replaces it. */
    public void notifyMessage(V2TIMMessage msg, NotificationContent content) {
        boolean group = !TextUtils.isEmpty(msg.getGroupID());
        // Group messages are keyed by group id and one-to-one messages by the peer's user id; the
        // key's hashCode becomes the notification id and request code in post.
        String id = group ? msg.getGroupID() : msg.getUserID();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(id);
        chatInfo.setChatName(content.title);
        if (!group) {
            // Only one-to-one chats get a conversation id here, set to the peer's user id.
            chatInfo.setConversationId(id);
        }
        Intent intent = new Intent().setClassName(context, CHAT_ACTIVITY).putExtra("chatInfo", chatInfo);
        post(id.hashCode(), CHANNEL_MESSAGE, content, intent);
    }

    /** A call invitation opens the app. */
    public void notifyCall(CallModel model, NotificationContent content) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage can return null; in that case the fallback is a bare Intent
        // limited to this package.
        post(CALL_NOTIFICATION_ID, CHANNEL_CALL, content, intent == null ? new Intent().setPackage(context.getPackageName()) : intent);
    }

    private void post(int id, String channel, NotificationContent content, Intent intent) {
        // The stored context is the application context, not an activity, and starting an activity
        // from it needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The notification id doubles as request code, so different chats keep separate
        // PendingIntents. FLAG_UPDATE_CURRENT puts the newest extras into an existing one for the
        // same chat, and Android 12 targets must declare mutability, here FLAG_IMMUTABLE.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, channel)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(content.title)
                .setContentText(content.desc)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build());
    }
}
