/*
 * Drives the group screens end to end under Robolectric. setUp signs in against a BackendServer,
 * logs the IM SDK in through LoginManagerKit, and seeds a group, which each test then opens in
 * GroupInfoActivity before clicking through to child screens. open catches the intent a click
 * starts through the shadow application and builds a real activity from it, keeping every
 * controller so tearDown can close them. Each test reads the server's Store to see an action's
 * effect and the views to see what they show. Backend.idleUntil waits out both the HTTP and the IM
 * calls.
 */
package com.tencent.qcloud.tim.uikit.modules.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.Backend;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import backend.BackendServer;
import backend.Store;

/** The group jobs, from the group info screen a chat's title bar opens, against the server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
    private BackendServer server;
    private Application app;
    /**
     * me created the group and is befriended with both others; other starts as a member and friend
     * does not, which the invite and delete test relies on.
     */
    private Store.User me, friend, other;
    /**
     * Created in setUp by me, with other as its one added member; quitLeavesTheConversations
     * replaces it before opening the info screen.
     */
    private Store.Group group;
    /**
     * Controllers of opened screens, newest first, so get(0) is the top screen and get(1) the one
     * beneath it.
     */
    private final List<org.robolectric.android.controller.ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        me = Backend.signIn(server, "13900000001");
        friend = server.store.addUser("13900000002", "pw", "Friend");
        other = server.store.addUser("13900000003", "pw", "Other");
        server.store.befriend(me.id, friend.id);
        server.store.befriend(me.id, other.id);
        group = server.store.addGroup(me, List.of(other));
        AccountManager.instance().init(app);
        LoginManagerKit.instance().autoLogin();
        // Wait until the IM SDK reports me's txCode as the logged-in user and the account has a
        // user id, since both are set asynchronously.
        Backend.idleUntil(() -> me.txCode.equals(V2TIMManager.getInstance().getLoginUser()) && AccountManager.instance().getUserId() != null);
    }

    @After
    public void tearDown() {
        // Screens left open would stay the kit's current activity for the next test class.
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // Shut the IM SDK down, so the next test's autoLogin starts from an uninitialised SDK.
        V2TIMManager.getInstance().unInitSDK();
        server.stop();
    }

    /**
     * Pops the next started intent and returns null if there is none or if it targets another
     * class; each call consumes the intent, so a mismatch is not kept for later.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent != null && screen.getName().equals(intent.getComponent().getClassName()) ? intent : null;
    }

    /** The screen that the click opens, started. */
    private <T extends Activity> T open(Class<T> screen, Runnable click) {
        click.run();
        Intent intent = next(screen);
        assertTrue("not opened: " + screen.getSimpleName(), intent != null);
        // setup takes the activity through create, start, post-create, resume and visible; adding
        // at index 0 keeps the newest screen first.
        screens.add(0, Robolectric.buildActivity(screen, intent).setup());
        return screen.cast(screens.get(0).get());
    }

    /** The group info, as the chat's title bar opens it, once the group is shown. */
    private GroupInfoActivity info() throws Exception {
        // Started from the application context with the group's IM code, not its server id.
        GroupInfoActivity a = open(GroupInfoActivity.class, () -> GroupInfoActivity.start(app, group.txCode));
        // The name appears only once the group info has loaded, so waiting for it means the screen
        // is ready.
        Backend.idleUntil(() -> text(a, R.id.group_info_name).contains(group.name));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(View root, int count) throws Exception {
        // The list lookup sits inside the wait, because the list may join the view tree after the
        // screen opens; the wait ends when its adapter holds exactly count rows.
        Backend.idleUntil(() -> root.findViewById(R.id.group_member_list) != null
                && ((RecyclerView) root.findViewById(R.id.group_member_list)).getAdapter().getItemCount() == count);
        return root.findViewById(R.id.group_member_list);
    }

    private static void tapRow(RecyclerView rv, int position) throws Exception {
        // Robolectric does no layout on its own, so the list is measured and laid out at a fixed
        // size before view holders exist to click.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** What a scroll to the end of the list starts: the refresh layout's load-more listener. */
    private static void scrollForMore(SmartRefreshLayout layout) throws Exception {
        // mLoadMoreListener has no getter, so reflection reads it and then calls it directly.
        java.lang.reflect.Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        assertTrue("no load-more listener", listener.get(layout) != null);
        ((com.scwang.smart.refresh.layout.listener.OnLoadMoreListener) listener.get(layout)).onLoadMore(layout);
    }

    @Test
    public void renameShowsTheNewNameInTheImGroupInfo() throws Exception {
        GroupInfoActivity a = info();
        a.findViewById(R.id.group_info_name).performClick();
        // Clicking the name opens a dialog whose view is the EditText for the new name.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Weekend hikes");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screen shows the new name once the rename has gone through, and the store's group
        // name must match it.
        Backend.idleUntil(() -> text(a, R.id.group_info_name).contains("Weekend hikes"));
        assertEquals("Weekend hikes", group.name);
    }

    @Test
    public void qrCodeShowsTheServersCode() throws Exception {
        GroupInfoActivity a = info();
        Activity qr = open(com.tencent.qcloud.tim.uikit.modules.group.info.GroupQrCodeActivity.class, () -> a.findViewById(R.id.group_info_qr_code).performClick());
        ImageView image = qr.findViewById(R.id.group_qr_code_image);
        Backend.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Read the drawn bitmap's pixels and decode them with ZXing, so the assertion compares the
        // QR text itself.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        // The expected content is "group:" followed by the store's group code.
        assertEquals("group:" + group.code, content);
    }

    @Test
    public void membersListLoadsMoreOnScrollAndSearches() throws Exception {
        // The 23 added members plus me and other make 25: a first page of 20, then 5 more on
        // load-more.
        for (int i = 0; i < 23; i++) server.store.addMember(group, server.store.addUser("1380000" + (1000 + i), "pw", "Member" + i).id, Store.MEMBER);
        GroupInfoActivity a = info();
        Activity members = open(com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity.class, () -> a.findViewById(R.id.group_info_members).performClick());
        list(members.getWindow().getDecorView(), 20);
        scrollForMore(members.findViewById(R.id.group_member_refresh_layout));
        // Load-more brings in the remaining 5 rows.
        list(members.getWindow().getDecorView(), 25);
        Activity search = open(com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberSearchActivity.class, () -> members.findViewById(R.id.page_title_right_group).performClick());
        EditText keyword = search.findViewById(R.id.group_member_search);
        keyword.setText("Member1");
        // The keyboard's search action starts the search.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "Member1" matches Member1 and Member10 to Member19, which makes 11 rows.
        RecyclerView found = list(search.getWindow().getDecorView(), 11);
        // Laid out for the same reason as in tapRow, so that row 0 has a view holder.
        found.measure(0, 0);
        found.layout(0, 0, 1000, 2000);
        // a member who set no group nickname is listed by nickname
        assertTrue(((TextView) found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.group_member_name)).getText().toString().startsWith("Member1"));
    }

    @Test
    public void inviteAFriendThenDeleteAMember() throws Exception {
        GroupInfoActivity a = info();
        a.findViewById(R.id.group_info_invite).performClick();
        // The invite picker lists only friend, since other is already a member, hence one row.
        tapRow(list(a.getWindow().getDecorView(), 1), 0);
        // The picker is the activity's first fragment, and its title bar's right button confirms
        // the selection.
        a.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.page_title_right_group).performClick();
        // Wait both for the store to add friend and for the info screen's member count to show 3.
        Backend.idleUntil(() -> group.members.containsKey(friend.id) && text(a, R.id.group_info_members).contains("3"));
        a.findViewById(R.id.group_info_delete).performClick();
        // The delete picker lists the two members besides me, and row 0 turns out to be other, as
        // the assertion below confirms.
        tapRow(list(a.getWindow().getDecorView(), 2), 0);
        a.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.page_title_right_group).performClick();
        // Back to two members: me and friend.
        Backend.idleUntil(() -> group.members.size() == 2);
        assertFalse(group.members.containsKey(other.id));
    }

    @Test
    public void makeAMemberAdmin() throws Exception {
        GroupInfoActivity a = info();
        a.findViewById(R.id.group_info_admins).performClick();
        // The admin picker lists the one other member, and a tap on the row promotes them with no
        // confirming step.
        tapRow(list(a.getWindow().getDecorView(), 1), 0);
        Backend.idleUntil(() -> group.members.get(other.id).role == Store.ADMIN);
    }

    @Test
    public void muteAllShowsOnWhenManagementIsOpenedAgain() throws Exception {
        GroupInfoActivity a = info();
        Activity m = open(com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity.class, () -> a.findViewById(R.id.group_info_management).performClick());
        // Pause and stop the info screen beneath, as a covering screen would, so the restart below
        // follows the lifecycle of a real return to it.
        screens.get(1).pause().stop();
        ((CompoundButton) m.findViewById(R.id.group_management_mute_all)).setChecked(true);
        Backend.idleUntil(() -> group.mute == 1);
        // Close management and bring the info screen back; the layout's mute state reads "1" only
        // after the group info is fetched again.
        screens.remove(0).pause().stop().destroy();
        screens.get(0).restart().resume();
        GroupInfoLayout layout = a.findViewById(R.id.group_info_layout);
        Backend.idleUntil(() -> "1".equals(layout.getGroupInfo().getAllMuteState()));
        // The reopened management screen must take its switch state from the refreshed group info.
        m = open(com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity.class, () -> a.findViewById(R.id.group_info_management).performClick());
        assertTrue(((CompoundButton) m.findViewById(R.id.group_management_mute_all)).isChecked());
    }

    @Test
    public void seeWhoQuit() throws Exception {
        // 21 quitters: a page of 20, then one more after load-more.
        for (int i = 0; i < 21; i++) group.quits.add(server.store.addUser("1370000" + (1000 + i), "pw", "Gone" + i).id);
        GroupInfoActivity a = info();
        Activity q = open(com.tencent.qcloud.tim.uikit.component.QuitGroupListActivity.class, () -> a.findViewById(R.id.group_info_quit_list).performClick());
        assertEquals(q.getString(R.string.group_quit_list), ((TextView) q.findViewById(R.id.page_title)).getText().toString());
        RecyclerView rv = q.findViewById(R.id.quit_list_rv);
        Backend.idleUntil(() -> rv.getAdapter().getItemCount() == 20);
        scrollForMore(q.findViewById(R.id.quit_list_refresh_layout));
        Backend.idleUntil(() -> rv.getAdapter().getItemCount() == 21);
    }

    @Test
    public void reportTheGroup() throws Exception {
        GroupInfoActivity a = info();
        a.findViewById(R.id.group_info_report).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_group_report_list);
        // Pick the third reason; its text, group_report_c, is what the server must receive.
        reasons.performItemClick(null, 2, 2);
        Backend.idleUntil(() -> server.store.reports.size() == 1);
        assertEquals(group.id, server.store.reports.get(0).groupId);
        assertEquals(a.getString(R.string.group_report_c), server.store.reports.get(0).text);
    }

    @Test
    public void quitLeavesTheConversations() throws Exception {
        // A new group created by friend with me as member; reassigning the field makes info() open
        // this one.
        group = server.store.addGroup(friend, List.of(me));
        boolean[] sent = {false};
        // Send a message first, so the group has a conversation in the IM SDK that the quit must
        // remove.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("hi"), null, group.txCode, 0, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    public void onSuccess(V2TIMMessage m) { sent[0] = true; }
                    public void onError(int code, String desc) { }
                });
        Backend.idleUntil(() -> sent[0]);
        GroupInfoActivity a = info();
        a.findViewById(R.id.group_info_quit).performClick();
        // Quitting finishes the info screen.
        Backend.idleUntil(a::isFinishing);
        assertFalse(group.members.containsKey(me.id));
        List<String> ids = new ArrayList<>();
        boolean[] done = {false};
        // List up to 100 conversations and collect their group ids; the quit group's id must be
        // absent.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            public void onSuccess(V2TIMConversationResult r) { r.getConversationList().forEach(c -> ids.add(c.getGroupID())); done[0] = true; }
            public void onError(int code, String desc) { }
        });
        Backend.idleUntil(() -> done[0]);
        assertFalse(ids.contains(group.txCode));
    }
}
