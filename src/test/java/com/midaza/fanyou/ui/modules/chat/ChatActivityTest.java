/*
 * Drives ChatActivity under Robolectric against a local backend. `me` is logged into the IM SDK,
 * while `peer` holds a separate IM session on the server. setUp starts the server and signs in me,
 * saves me's txCode in shared preferences under "tengxuncode", initializes AccountManager, logs me
 * into the SDK, and logs peer in over HTTP to get a session token. peerSends posts messages
 * through the server's /im/send endpoint. open routes a ChatInfo through RouteDistributor and
 * builds the activity from the started intent, and holder lays the message list out so view
 * holders exist to inspect. tearDown pauses, stops and destroys the activity before uninitializing
 * the SDK and stopping the server.
 */
package com.midaza.fanyou.ui.modules.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.Backend;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.ActivityUtils;
import backend.BackendServer;
import backend.Store;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The chat screen against the server and IM stand-ins: I am "me"; "peer" writes through the IM service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ChatActivityTest {
    private BackendServer server;
    private Store.User me, peer;
    /**
     * Session token the server returned for peer's HTTP login. Every peerSends call passes it to
     * act as peer.
     */
    private String peerSession;
    private Application app;
    /**
     * Set by open(). tearDown only shuts the activity down when a test opened a chat.
     */
    private ActivityController<ChatActivity> controller;
    private ChatActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        me = Backend.signIn(server, "13900000010");
        peer = server.store.addUser("13900000011", "pw", "Peer");
        server.store.login(peer, new Store.Device());
        // me's txCode is saved and AccountManager initialized before the SDK login, so both hold
        // me's account before any chat opens.
        SharedPreferencesUtils.saveString(app, "tengxuncode", me.txCode);
        AccountManager.instance().init(app);
        boolean[] in = {false};
        V2TIMManager.getInstance().login(me.txCode, me.userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                in[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // Blocks until the SDK login succeeds. A boolean array lets the anonymous callback write
        // the flag.
        Backend.idleUntil(() -> in[0]);
        // peer logs in through the server's HTTP IM endpoint, since the SDK is held by me. The
        // session is read from the response's data.session.
        peerSession = im("login", "userID", peer.txCode, "userSig", peer.userSig).getAsJsonObject("data").get("session").getAsString();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        V2TIMManager.getInstance().unInitSDK();
        server.stop();
    }

    /**
     * Builds a JSON object from alternating key and value arguments, posts it to /im/<path> on the
     * local server, and parses the JSON reply. Values pass through Gson.toJsonTree, so numbers
     * stay numbers and null becomes JSON null. For example, ("login", "userID", "u1", "userSig",
     * "s") posts {"userID":"u1","userSig":"s"}. An odd argument count throws on the last key's
     * missing value.
     */
    private JsonObject im(String path, Object... keyValues) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) body.add((String) keyValues[i], new Gson().toJsonTree(keyValues[i + 1]));
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/im/" + path)
                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        return new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(), JsonObject.class);
    }

    /** The peer sends a custom message (data) or a text to me, or to the group. */
    private void peerSends(String groupID, String text, String data) throws Exception {
        // Without a groupID the message goes one-to-one to me, with groupID sent empty; with one,
        // userID is sent empty. Null data sends a text element; otherwise a custom element carries
        // data as its payload.
        im("send", "session", peerSession, "userID", groupID == null ? me.txCode : "", "groupID", groupID == null ? "" : groupID,
                "elemType", data == null ? V2TIMMessage.V2TIM_ELEM_TYPE_TEXT : V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, "text", text, "data", data);
    }

    /** Opens the chat as RouteDistributor.navigateToChat does. */
    private AbsChatLayout open(String id, int type) throws Exception {
        ChatInfo info = new ChatInfo();
        info.setId(id);
        info.setType(type);
        info.setChatName("Peer");
        // The route call records a started intent on the application. That intent is read back,
        // checked to target ChatActivity, and used to build the activity.
        RouteDistributor.navigateToChat(app, info);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        activity = controller.get();
        // The chat layout id comes from the UI kit's R, which is imported instead of the app's.
        return activity.findViewById(R.id.chat_layout);
    }

    private static MessageListAdapter adapter(AbsChatLayout chat) {
        return (MessageListAdapter) chat.getMessageLayout().getAdapter();
    }

    /**
     * Measures and lays the RecyclerView out at 1080 by 9000 pixels before the lookup, because
     * holders for a position exist only after a layout pass; the tall size binds every row these
     * tests use. The lookup returns null for a position with no bound holder.
     */
    private static MessageContentHolder holder(AbsChatLayout chat, int position) {
        MessageLayout list = chat.getMessageLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000);
        return (MessageContentHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static String text(MessageContentHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the list holds count messages and the last one has left the sending state,
     * whether it succeeded or failed. For example, sent(chat, 3) after one received and two typed
     * messages waits on the third.
     */
    private static void sent(AbsChatLayout chat, int count) throws InterruptedException {
        Backend.idleUntil(() -> adapter(chat).getItemCount() == count
                && adapter(chat).getItem(count - 1).getStatus() != V2TIMMessage.V2TIM_MSG_STATUS_SENDING);
    }

    /**
     * Fills the input and taps send, so each call adds one outgoing message.
     */
    private void type(AbsChatLayout chat, String text) {
        ((TextView) chat.findViewById(R.id.chat_message_input)).setText(text);
        chat.findViewById(R.id.send_btn).performClick();
    }

    @Test
    public void sendsTwoTextsAndReceivesOne() throws Exception {
        // Sent before the chat opens, so it loads as history and is the only row at first.
        peerSends(null, "earlier", null);
        AbsChatLayout chat = open(peer.txCode, 1);
        Backend.idleUntil(() -> adapter(chat).getItemCount() == 1);
        type(chat, "hello");
        type(chat, "how are you");
        sent(chat, 3);
        // Row 2 is the second typed text. Row 1 shows that getExtra holds a text message's
        // content.
        assertEquals("how are you", text(holder(chat, 2), R.id.msg_body_tv));
        assertEquals("hello", adapter(chat).getItem(1).getExtra());
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC, adapter(chat).getItem(1).getStatus());
        peerSends(null, "fine", null);
        Backend.idleUntil(() -> adapter(chat).getItemCount() == 4);
        MessageInfo received = adapter(chat).getItem(3);
        assertEquals("fine", received.getExtra());
        assertEquals(peer.txCode, received.getFromUser());
        // Incoming rows show the left avatar.
        assertEquals(View.VISIBLE, holder(chat, 3).leftUserIcon.getVisibility());
    }

    @Test
    public void customMessagesAreDrawnByTheirHoldersAndTapped() throws Exception {
        AbsChatLayout chat = open(peer.txCode, 1);
        // Eight custom payloads with xiaoxileixing values 1, 1, 1, 6, 9, 10, 7 and 7, which become
        // rows 0 to 7. The first type 7 notice names me's txCode, and the second names user77.
        for (String data : Arrays.asList("{'xiaoxileixing':'1','name':'恭喜发财'}", "{'xiaoxileixing':'1','name':'b'}", "{'xiaoxileixing':'1','name':'c'}",
                "{'xiaoxileixing':'6','money':'12.5','content':'房租'}", "{'xiaoxileixing':'9'}",
                "{'xiaoxileixing':'10','beituijiantengxuncode':'user77','beituijiannicheng':'Zhang'}",
                "{'xiaoxileixing':'7','tengxuncode':'" + me.txCode + "','content':'用户:Peer领取了你的红包'}",
                "{'xiaoxileixing':'7','tengxuncode':'user77','content':'Peer领取了Zhang的红包'}")) {
            // Single quotes are swapped for double quotes so the literals become valid JSON.
            peerSends(null, null, data.replace('\'', '"'));
        }
        Backend.idleUntil(() -> adapter(chat).getItemCount() == 8);
        // Local custom ints 1 and 2 put rows 1 and 2 in the other two states their labels show,
        // while row 0 keeps the default. notifyDataSetChanged rebinds them.
        adapter(chat).getItem(1).getTimMessage().setLocalCustomInt(1);
        adapter(chat).getItem(2).getTimMessage().setLocalCustomInt(2);
        adapter(chat).notifyDataSetChanged();
        assertEquals("恭喜发财", text(holder(chat, 0), R.id.msg_packet_tv_title));
        assertEquals("查看红包", text(holder(chat, 0), R.id.msg_packet_tv_state));
        assertEquals("已领取", text(holder(chat, 1), R.id.msg_packet_tv_state));
        assertEquals("已过期", text(holder(chat, 2), R.id.msg_packet_tv_state));
        // The amount 12.5 is drawn with a currency sign and two decimals.
        assertEquals("¥12.50", text(holder(chat, 3), R.id.msg_transfer_tv_amount));
        assertEquals("房租", text(holder(chat, 3), R.id.msg_transfer_tv_message));
        assertEquals("Zhang", text(holder(chat, 5), R.id.carte_name));
        // The notice addressed to me drops its content up to and including the colon.
        assertEquals("Peer领取了你的红包", text(holder(chat, 6), R.id.msg_notif_tv_content));
        // The row is reused for a notice to another account.
        adapter(chat).onBindViewHolder(holder(chat, 6), 7);
        assertEquals("Peer领取了Zhang的红包", text(holder(chat, 6), R.id.msg_notif_tv_content));

        // Tapping the card opens the profile screen for the user named in its payload, user77.
        holder(chat, 5).itemView.findViewById(R.id.msg_carte_item_layout).performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.PROFILE_ACTIVITY, profile.getComponent().getClassName());
        assertEquals("user77", ((ChatInfo) profile.getSerializableExtra("chatInfo")).getId());

        MessageInfo[] tapped = new MessageInfo[1];
        // A new item listener and a rebind make the bound holders report taps to this listener,
        // which records the tapped MessageInfo.
        chat.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageOnClick(View view, int position, MessageInfo messageInfo) {
                tapped[0] = messageInfo;
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
            }

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
            }
        });
        adapter(chat).notifyDataSetChanged();
        // Each pair holds a row and the view inside it to tap: the packet at 0, the transfer at 3,
        // and the type 9 row at 4. Each tap must hand the listener that row's message.
        int[][] taps = {{0, R.id.msg_packet_item_layout}, {3, R.id.msg_transfer_item_layout}, {4, R.id.msg_shake_item_layout}};
        for (int[] tap : taps) {
            holder(chat, tap[0]).itemView.findViewById(tap[1]).performClick();
            assertEquals(adapter(chat).getItem(tap[0]), tapped[0]);
        }
    }

    @Test
    public void groupNotificationsAreShownOnlyToWhomTheyAreFor() throws Exception {
        // A group owned by me with peer as member, opened as chat type 2, where the one-to-one
        // tests use type 1.
        Store.Group group = server.store.addGroup(me, Collections.singletonList(peer));
        AbsChatLayout chat = open(group.txCode, 2);
        peerSends(group.txCode, null, "{\"xiaoxileixing\":\"4\",\"content\":\"Peer加入了群聊\"}");
        // Two type 2 notices: one names me's txCode, the other names another id.
        peerSends(group.txCode, null, "{\"xiaoxileixing\":\"2\",\"tengxuncode\":\"" + me.txCode + "\",\"content\":\"Peer领取了你的红包\"}");
        peerSends(group.txCode, null, "{\"xiaoxileixing\":\"2\",\"tengxuncode\":\"someone\",\"content\":\"Peer领取了别人的红包\"}");
        peerSends(group.txCode, null, "{\"xiaoxileixing\":\"4\"}");
        Backend.idleUntil(() -> adapter(chat).getItemCount() == 4);
        assertEquals("Peer加入了群聊", text(holder(chat, 0), R.id.msg_notif_tv_content));
        assertEquals("Peer领取了你的红包", text(holder(chat, 1), R.id.msg_notif_tv_content));
        // The notice meant for someone else stays in the list, but its row is collapsed to height
        // 0.
        assertEquals(0, holder(chat, 2).rl_ItemAll.getLayoutParams().height);
        // A type 4 payload without content still gets a bound row.
        assertNotNull(holder(chat, 3));
    }

    @Test
    public void copiesRevokesAndDeletesAMessage() throws Exception {
        AbsChatLayout chat = open(peer.txCode, 1);
        type(chat, "hello");
        type(chat, "bye");
        sent(chat, 2);
        // Long-pressing the content opens the menu dialog. Item 0 copies, item 2 revokes and item
        // 1 deletes, as the checks after each click show.
        holder(chat, 0).msgContentFrame.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        holder(chat, 0).msgContentFrame.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Revocation completes asynchronously, after which the row shows the revoke notice for
        // one's own message.
        Backend.idleUntil(() -> adapter(chat).getItem(0).getStatus() == MessageInfo.MSG_STATUS_REVOKE);
        assertEquals("你撤回了一条消息", text(holder(chat, 0), R.id.msg_body_tv));

        holder(chat, 1).msgContentFrame.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Deleting removes the row locally. The SDK's history for peer is then queried to confirm
        // only one message remains.
        Backend.idleUntil(() -> adapter(chat).getItemCount() == 1);
        List<?>[] history = new List<?>[1];
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer.txCode, 20, null, new com.tencent.imsdk.v2.V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                history[0] = messages;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Backend.idleUntil(() -> history[0] != null);
        assertEquals(1, history[0].size());
    }

    @Test
    public void sendsAPhotoAFileAndACapture() throws Exception {
        AbsChatLayout chat = open(peer.txCode, 1);
        chat.findViewById(R.id.more_btn).performClick();
        // The photo action starts an ACTION_GET_CONTENT pick for a result. Returning an image
        // content URI sends it as an image message.
        chat.findViewById(R.id.input_action_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        sent(chat, 1);
        assertEquals(MessageInfo.MSG_TYPE_IMAGE, adapter(chat).getItem(0).getMsgType());
        assertEquals(View.VISIBLE, holder(chat, 0).itemView.findViewById(R.id.msg_image_iv).getVisibility());

        chat.findViewById(R.id.input_action_file).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The file row's text is the "[文件] " prefix followed by the URI's last segment.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://downloads/documents/report.pdf")));
        sent(chat, 2);
        assertEquals("[文件] report.pdf", text(holder(chat, 1), R.id.msg_body_tv));

        chat.findViewById(R.id.input_action_capture).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The capture intent names its output URI. The test writes three bytes into the cache file
        // with the same last segment, then returns RESULT_OK without data, and the message's data
        // path must point at that file.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(app.getCacheDir(), output.getLastPathSegment());
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        sent(chat, 3);
        assertEquals(photo.getAbsolutePath(), adapter(chat).getItem(2).getDataPath());
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC, adapter(chat).getItem(2).getStatus());
    }

    @Test
    public void aTappedPictureOpensTheViewerAndATapClosesIt() throws Exception {
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 PNG in the cache, which the peer sends as an image message by path.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        im("send", "session", peerSession, "userID", me.txCode, "elemType", V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, "data", file.getAbsolutePath());
        AbsChatLayout chat = open(peer.txCode, 1);
        Backend.idleUntil(() -> adapter(chat).getItemCount() == 1);
        holder(chat, 0).itemView.findViewById(R.id.msg_image_iv).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup().get();
        // PhotoViewActivity's content view holds the picture as its first child. The drawable
        // appears once asynchronous loading ends, and a tap on it finishes the activity.
        ImageView picture = (ImageView) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0);
        Backend.idleUntil(() -> picture.getDrawable() != null);
        picture.performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void aMessageThatArrivesWhileTheChatOpensKeepsTheSendOrder() throws Exception {
        File file = new File(app.getCacheDir(), "first.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<V2TIMMessage> received = new java.util.ArrayList<>();
        // A temporary listener collects both messages as the SDK receives them, so the image
        // message object can be redelivered by hand. It is removed before the chat opens.
        com.tencent.imsdk.v2.V2TIMAdvancedMsgListener listener = new com.tencent.imsdk.v2.V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                received.add(msg);
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener);
        im("send", "session", peerSession, "userID", me.txCode, "elemType", V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, "data", file.getAbsolutePath());
        peerSends(null, "second", null);
        Backend.idleUntil(() -> received.size() == 2);
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener);
        AbsChatLayout chat;
        // The server holds the history back while the picture reaches the opening chat through the IM listener.
        synchronized (server.store) {
            chat = open(peer.txCode, 1);
            // The SDK's private onNewMessage is invoked by reflection to deliver the image to the
            // opening chat's listener while the store is locked. At that point the adapter holds
            // only that one row.
            java.lang.reflect.Method delivered = V2TIMManager.getMessageManager().getClass().getDeclaredMethod("onNewMessage", V2TIMMessage.class);
            delivered.setAccessible(true);
            delivered.invoke(V2TIMManager.getMessageManager(), received.get(0));
            assertEquals(1, adapter(chat).getItemCount());
        }
        // Once the lock is released, the history load finishes with two rows, the image first and
        // "second" after it. The early delivery neither reorders nor duplicates them.
        Backend.idleUntil(() -> adapter(chat).getItemCount() == 2);
        assertEquals(MessageInfo.MSG_TYPE_IMAGE, adapter(chat).getItem(0).getMsgType());
        assertEquals("second", adapter(chat).getItem(1).getExtra());
    }

    /** MediaStore's images, with one screenshot just taken; as from Android 11, no limit in the sort order. */
    public static class Media extends ContentProvider {
        /**
         * Screen size in pixels for the row's width and height columns. It must be set before the
         * provider is queried.
         */
        static Point size;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Rejects any sort order containing "limit", so a query that appends a limit to the
            // sort clause fails here.
            if (sort != null && sort.contains("limit")) throw new IllegalArgumentException("Invalid token limit");
            MatrixCursor cursor = new MatrixCursor(projection);
            long now = System.currentTimeMillis();
            // One row in projection order: a screenshots path, now in seconds, now in
            // milliseconds, then width and height. addRow throws if the projection does not have
            // five columns.
            cursor.addRow(new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_1.png", now / 1000, now, size.x, size.y});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void noticesAScreenshotWhileChatting() throws Exception {
        open(peer.txCode, 1);
        // The row's width and height are set to the real screen size of the open chat.
        Media.size = ActivityUtils.realScreenSize(activity);
        // The provider is registered under MediaStore's authority, and a change on the external
        // images URI is notified. The test then waits for the chat's screenshot toast.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        Backend.idleUntil(() -> "你在聊天中截屏了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
