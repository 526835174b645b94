/*
 * Turns an incoming IM message into a local notification. notify drops messages that TUIKitUtils
 * marks as ignored, asks buildNotification for a title and description, and hands the result to
 * NotificationDispatcher as either an incoming-call alert or a message alert. A null
 * NotificationContent from buildNotification stops the flow, so no notification is shown.
 */
package push.notify;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalnoza.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.liteav.model.CallModel;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitUtils;

public class PushNotifier {

    /**
     * Returns null for messages MessageInfoUtil cannot convert and for messages sent by the
     * current user, so the user's own messages never raise a notification.
     */
    @org.jetbrains.annotations.Nullable
    private static NotificationContent buildNotification(@NonNull V2TIMMessage v2TIMMessage) {
        final Context context = TXApplication.getAppContext();
        final MessageInfo info = MessageInfoUtil.createMessageInfo(v2TIMMessage);
        if (info == null || info.isSelf()) {
            return null;
        }

        String title = null;
        String desc = null;
        final V2TIMOfflinePushInfo offlinePushInfo = v2TIMMessage.getOfflinePushInfo();
        if (offlinePushInfo != null) {
            title = offlinePushInfo.getTitle();
            desc = offlinePushInfo.getDesc();
        }

        // Title fallback order is the offline push title, then the sender's alias or name, then
        // the app label from the package manager. For example, a message with no offline title
        // from a sender whose alias and name are empty gets the app label.
        if (TextUtils.isEmpty(title)) {
            title = info.getAliasOrName();

            if (TextUtils.isEmpty(title)) {
                PackageManager packageManager = context.getPackageManager();
                title = String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
            }
        }

        // Only the listed IM element types get a fallback description; any other type with no
        // offline push description returns null, so no notification is shown.
        if (TextUtils.isEmpty(desc)) {
            switch (v2TIMMessage.getElemType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 8:{
                    // The extra's toString becomes the preview text; a message with a null extra
                    // gets the default chat string.
                    if (info.getExtra() != null) {
                        desc = info.getExtra().toString();
                    } else {
                        desc = context.getString(R.string.default_notif_chat_message);
                    }
                    break;
                }
                default:
                    return null;
            }
        }
        return new NotificationContent(title, desc);
    }


    public static void notify(@NonNull V2TIMMessage v2TIMMessage) {
        if (TUIKitUtils.ignoreNotification(v2TIMMessage)) {
            return;
        }
        final NotificationContent content = buildNotification(v2TIMMessage);
        if (content == null) {
            return;
        }
        // A message that converts to a CallModel with the dialing action is shown as an incoming
        // call. Anything else, including other call actions or a null model, is shown as a normal
        // message.
        CallModel model = CallModel.convert2VideoCallData(v2TIMMessage);
        if (model != null && model.action == CallModel.VIDEO_CALL_ACTION_DIALING) {
            NotificationDispatcher.getInstance().notifyCall(model, content);
        } else {
            NotificationDispatcher.getInstance().notifyMessage(v2TIMMessage, content);
        }
    }
}
