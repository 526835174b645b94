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
    private Store.User me, friend, other;
    private Store.Group group;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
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
        Backend.idleUntil(() -> me.txCode.equals(V2TIMManager.getInstance().getLoginUser()) && AccountManager.instance().getUserId() != null);
    }

    @After
    public void tearDown() {
        V2TIMManager.getInstance().unInitSDK();
        server.stop();
    }

    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent != null && screen.getName().equals(intent.getComponent().getClassName()) ? intent : null;
    }

    /** The screen that the click opens, started. */
    private <T extends Activity> T open(Class<T> screen, Runnable click) {
        click.run();
        Intent intent = next(screen);
        assertTrue("not opened: " + screen.getSimpleName(), intent != null);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The group info, as the chat's title bar opens it, once the group is shown. */
    private GroupInfoActivity info() throws Exception {
        GroupInfoActivity a = open(GroupInfoActivity.class, () -> GroupInfoActivity.start(app, group.txCode));
        Backend.idleUntil(() -> text(a, R.id.group_info_name).contains(group.name));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(View root, int count) throws Exception {
        RecyclerView rv = root.findViewById(R.id.group_member_list);
        Backend.idleUntil(() -> rv.getAdapter().getItemCount() == count);
        return rv;
    }

    private static void tapRow(RecyclerView rv, int position) throws Exception {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void renameShowsTheNewNameInTheImGroupInfo() throws Exception {
        GroupInfoActivity a = info();
        a.findViewById(R.id.group_info_name).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Weekend hikes");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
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
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        assertEquals("group:" + group.code, content);
    }

    @Test
    public void membersListLoadsMoreOnScrollAndSearches() throws Exception {
        for (int i = 0; i < 23; i++) server.store.addMember(group, server.store.addUser("1380000" + (1000 + i), "pw", "Member" + i).id, Store.MEMBER);
        GroupInfoActivity a = info();
        Activity members = open(com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity.class, () -> a.findViewById(R.id.group_info_members).performClick());
        list(members.getWindow().getDecorView(), 20);
        ((SmartRefreshLayout) members.findViewById(R.id.group_member_refresh_layout)).autoLoadMore();
        list(members.getWindow().getDecorView(), 25);
        Activity search = open(com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberSearchActivity.class, () -> members.findViewById(R.id.page_title_right_group).performClick());
        EditText keyword = search.findViewById(R.id.group_member_search);
        keyword.setText("Member1");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        list(search.getWindow().getDecorView(), 11);
    }
}
