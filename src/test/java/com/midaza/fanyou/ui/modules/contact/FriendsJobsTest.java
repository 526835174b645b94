/*
 * Drives each friends job through the app's real screens on Robolectric, with one account signed
 * in and a backend whose Store the tests both seed and inspect. A test builds a screen, clicks
 * views by id, and uses next() to wait for the Intent that screen starts and build the following
 * screen from it. Store records created before a screen opens are what the screen reads, and Store
 * records read afterwards are what the assertions check. setUp must finish the login before a test
 * builds screens, and tearDown shuts the IM SDK and the server after each test.
 */
package com.midaza.fanyou.ui.modules.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dalnoza.kommon.permission.PermissionActivity;
import com.midaza.fanyou.R;
import com.midaza.fanyou.ui.modules.MainActivity;
import com.midaza.fanyou.ui.modules.chat.ChatCreateSearchActivity;
import com.midaza.fanyou.ui.modules.menu.ContactPersonActivity;
import com.midaza.fanyou.ui.modules.menu.FriendSendApplyActivity;
import com.midaza.fanyou.ui.modules.menu.StartGroupChatActivity;
import com.midaza.fanyou.ui.modules.menu.old.LookupOldActivity;
import com.midaza.fanyou.ui.modules.menu.old.SearchOldActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.Backend;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendServer;
import backend.Store;

/** The friends jobs through the real screens, signed in, against the server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {
    /**
     * Started fresh for each test; its store holds the users, applies, groups and friendships the
     * screens read and write.
     */
    private BackendServer server;
    private Store store;
    /**
     * me is the signed-in account; other is the account the tests search for, apply to or receive
     * applies from.
     */
    private Store.User me, other;

    @Before
    public void setUp() throws Exception {
        // The server is started before the login below so that the login request has a backend to
        // reach.
        server = Backend.start();
        store = server.store;
        me = store.addUser("13900000011", "pw", "Me");
        other = store.addUser("13900000012", "pw", "Other");
        LoginManagerKit.instance().login(UserParams.login(me.phone, "pw", "device-1"));
        // Login finishes asynchronously, so this waits until the application has a queued activity
        // start, the screen login opens; peek leaves that start in the queue.
        Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @After
    public void tearDown() {
        // The IM manager is a singleton that outlives the test, so it is uninitialised here before
        // the server goes away.
        V2TIMManager.getInstance().unInitSDK();
        server.stop();
    }

    /** The screen that from started (asserted to be screen), created. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // Builds the screen from the exact Intent from started, so its extras arrive as in the
        // app, then runs it through create, start and resume.
        return Robolectric.buildActivity(screen, started(from, screen.getName())).setup().get();
    }

    /** The next start of that screen, skipping other starts (the login's main screen, the system's). */
    private static Intent started(Activity from, String screen) throws Exception {
        // A one-element array lets the lambda hand the matching Intent back out.
        Intent[] found = new Intent[1];
        Backend.idleUntil(() -> {
            // Each poll removes one queued start, so starts of other screens queued before the
            // wanted one are discarded.
            Intent i = shadowOf(from).getNextStartedActivity();
            // Only an explicit start whose component class name equals screen counts; a start with
            // no component is skipped.
            if (i != null && i.getComponent() != null && screen.equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void pickMenu(int index) {
        // Takes the popup shown most recently, so it must follow the click that opens the menu,
        // and calls its listener directly with the item at index.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(index));
    }

    private static void tapRow(ListView list, int position) throws Exception {
        // Rows load asynchronously; for position 0 this waits until the adapter holds at least one
        // item, so the click never hits an empty list.
        Backend.idleUntil(() -> list.getAdapter().getCount() > position);
        // The row view is passed as null, so the screen's item listener gets only the position and
        // id.
        list.performItemClick(null, position, position);
    }

    /** From the main screen's add menu, finds the account code and opens its profile. */
    private ProfileActivity findByCode(boolean group, String code) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_add_menu);
        // Add-menu item 0 leads to the user search and item 1 to the group search; both go through
        // the same lookup and search screens.
        pickMenu(group ? 1 : 0);
        LookupOldActivity lookup = next(main, LookupOldActivity.class);
        click(lookup, R.id.et_add_more);
        SearchOldActivity search = next(lookup, SearchOldActivity.class);
        ((EditText) search.findViewById(R.id.search_old_input)).setText(code);
        click(search, R.id.search_old_btn);
        // The search for a code is expected to put its single match at row 0.
        tapRow(search.findViewById(R.id.search_old_list), 0);
        ProfileActivity profile = next(search, ProfileActivity.class);
        // Waits for the action button to become visible, so callers can read its label right away.
        Backend.idleUntil(() -> profile.findViewById(R.id.profile_action_btn).getVisibility() == View.VISIBLE);
        return profile;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void findAUserByCodeAndSendAFriendApplication() throws Exception {
        // Finding other by code should open a profile whose action is to add a friend.
        ProfileActivity profile = findByCode(false, other.code);
        assertEquals("添加好友", text(profile, R.id.profile_action_btn));
        click(profile, R.id.profile_action_btn);
        FriendSendApplyActivity apply = next(profile, FriendSendApplyActivity.class);
        EditText message = apply.findViewById(R.id.et_advise);
        // new char[301] is 301 null characters and replace turns each into 'x', giving a message
        // one character over the 300 limit.
        message.setText(new String(new char[301]).replace('\0', 'x'));
        click(apply, R.id.apply_btn_button);
        // An over-long message stops at a toast and sends nothing, as the empty applies store then
        // shows.
        Backend.idleUntil(() -> "当前字数过多，最多只能输入300字".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.applies.isEmpty());
        message.setText("你好");
        // The counter shows the typed length over the maximum; a two-character message gives 2 /
        // 300.
        assertEquals("2 / 300", text(apply, R.id.tv_number));
        click(apply, R.id.apply_btn_button);
        // Once the screen finishes, exactly one apply is expected in the store.
        Backend.idleUntil(apply::isFinishing);
        // applies was empty before this send, so its first value is the apply just sent.
        Store.Apply sent = store.applies.values().iterator().next();
        assertEquals(me.id, sent.from);
        assertEquals(other.id, sent.to);
        assertEquals("你好", sent.message);
    }

    /** The new-friends list with the other side's application, opened on it. */
    private ApplyListActivity openApplication(boolean group, Store.Apply apply) throws Exception {
        // The group extra selects whether the list shows friend or group applications.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyListActivity.class).putExtra(ApplyListActivity.EXTRA_GROUP, group);
        ApplyListActivity list = Robolectric.buildActivity(ApplyListActivity.class, intent).setup().get();
        tapRow(list.findViewById(R.id.apply_list_list), 0);
        // Tapping a row opens ApplyListActivity again, this time on that one application.
        ApplyListActivity one = next(list, ApplyListActivity.class);
        // Opening the application marks it read in the store; waiting on that flag means its
        // details are loaded before callers read them.
        Backend.idleUntil(() -> apply.read);
        return one;
    }

    @Test
    public void acceptAFriendApplication() throws Exception {
        // An incoming friend apply from other to me with the message hi; false marks it as a
        // friend apply, not a group one.
        Store.Apply apply = store.addApply(other.id, me.id, false, "hi");
        ApplyListActivity one = openApplication(false, apply);
        assertTrue(text(one, R.id.apply_info_message).contains("hi"));
        click(one, R.id.apply_info_btn_confirm);
        // Accepting must befriend both sides in the store, not only me.
        Backend.idleUntil(() -> me.friends.contains(other.id) && other.friends.contains(me.id));
        // The confirm button then shows its accepted label and is disabled.
        Backend.idleUntil(() -> "已同意".equals(text(one, R.id.apply_info_btn_confirm)));
        assertFalse(one.findViewById(R.id.apply_info_btn_confirm).isEnabled());
    }

    @Test
    public void refuseAFriendApplication() throws Exception {
        // A null message checks that an application without one still opens and can be refused.
        Store.Apply apply = store.addApply(other.id, me.id, false, null);
        ApplyListActivity one = openApplication(false, apply);
        click(one, R.id.apply_info_btn_del);
        // Refusing sets the apply's state to REFUSED and befriends no one; the confirm button, not
        // the delete button, then carries the refused label.
        Backend.idleUntil(() -> apply.state == Store.REFUSED);
        assertFalse(me.friends.contains(other.id));
        Backend.idleUntil(() -> "已拒绝".equals(text(one, R.id.apply_info_btn_confirm)));
    }

    @Test
    public void applyToJoinAGroupAndHaveItAccepted() throws Exception {
        // A group owned by other with no extra members, found through the group search by its own
        // code.
        Store.Group group = store.addGroup(other, Collections.emptyList());
        ProfileActivity profile = findByCode(true, group.code);
        assertEquals("申请加入群聊", text(profile, R.id.profile_action_btn));
        click(profile, R.id.profile_action_btn);
        FriendSendApplyActivity apply = next(profile, FriendSendApplyActivity.class);
        ((EditText) apply.findViewById(R.id.et_advise)).setText("让我进群");
        click(apply, R.id.apply_btn_button);
        Backend.idleUntil(apply::isFinishing);
        Store.Apply sent = store.applies.values().iterator().next();
        // The group flag on the stored apply marks it as a request to join rather than a friend
        // request.
        assertTrue(sent.group);
        // the owner accepts it through the server
        store.addMember(group, sent.from, Store.MEMBER);
        // The member is added in the store directly, so this checks the store's membership, not a
        // screen.
        assertTrue(group.members.containsKey(me.id));
    }

    @Test
    public void findAPhoneContactWithAnAccountAndOpenTheProfile() throws Exception {
        // Registers a provider for the contacts authority that answers any query with one row
        // holding other's name and phone, so the screen can match that phone to an account.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts("Other", other.phone));
        ContactPersonActivity contacts = Robolectric.buildActivity(ContactPersonActivity.class).setup().get();
        // the contacts permission, asked through PermissionActivity, is granted
        PermissionActivity asking = next(contacts, PermissionActivity.class);
        // Reads the permissions the PermissionActivity asked for and grants all of them to the
        // application.
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array holds only zeros, the value of PackageManager.PERMISSION_GRANTED, so
        // every requested permission is reported granted.
        int[] granted = new int[request.requestedPermissions.length];
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Runs main-looper work for 200 ms of simulated time so the contact read and account
        // lookup can post their results.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        tapRow(contacts.findViewById(R.id.act_contact_person_list), 0);
        ProfileActivity profile = next(contacts, ProfileActivity.class);
        // The profile is opened with a ChatInfo whose id is the contact's IM id, txCode, not its
        // phone number.
        assertEquals(other.txCode, ((ChatInfo) profile.getIntent().getSerializableExtra("chatInfo")).getId());
        Backend.idleUntil(() -> "Other".equals(text(profile, R.id.profile_name)));
        assertEquals("添加好友", text(profile, R.id.profile_action_btn));
    }

    @Test
    public void startAGroupChatWithTwoFriendsAndLandInIt() throws Exception {
        // A third account and two friendships, so the friend list is expected to show exactly two
        // rows.
        Store.User third = store.addUser("13900000013", "pw", "Third");
        store.befriend(me.id, other.id);
        store.befriend(me.id, third.id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_add_menu);
        // Add-menu item 2 opens group chat creation.
        pickMenu(2);
        StartGroupChatActivity start = next(main, StartGroupChatActivity.class);
        // The member list is a container whose first child is the ListView holding the friends.
        ListView friends = (ListView) ((android.view.ViewGroup) start.findViewById(R.id.group_create_chat_member_list)).getChildAt(0);
        Backend.idleUntil(() -> friends.getAdapter().getCount() == 2);
        // Builds row 0's view and passes it, so the listener gets a real row view, unlike tapRow's
        // null.
        friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
        // the second friend from the search
        click(start, R.id.act_start_group_chat_search_root);
        // The search screen is started for a result; it is built from that request and its result
        // is later handed back by hand.
        Intent asked = shadowOf(start).getNextStartedActivityForResult().intent;
        ChatCreateSearchActivity search = Robolectric.buildActivity(ChatCreateSearchActivity.class, asked).setup().get();
        ((EditText) search.findViewById(R.id.search_old_input)).setText(third.code);
        click(search, R.id.search_old_btn);
        ListView found = search.findViewById(R.id.search_old_list);
        Backend.idleUntil(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        ((TitleBarLayout) search.findViewById(R.id.search_old_title_bar)).getRightTitle().performClick();
        // Delivers the search screen's result code and intent to start as the answer to the
        // original request.
        shadowOf(start).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // With one friend picked in the list and one from the search, the right title creates the
        // group and opens its chat.
        start.mTitleBar.getRightTitle().performClick();
        Intent chat = started(start, "com.midaza.fanyou.ui.modules.chat.ChatActivity");
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        // The store held no groups before, so its first group is the one just created.
        Store.Group group = store.groups.values().iterator().next();
        // Type 2 and the new group's IM id are what the chat is opened with.
        assertEquals(2, info.getType());
        assertEquals(group.txCode, info.getId());
        // Three members: me plus the two picked friends.
        assertEquals(3, group.members.size());
    }

    /** The phone's contacts: one row per number. */
    static class Contacts extends ContentProvider {
        private final String name, number;

        Contacts(String name, String number) {
            this.name = name;
            this.number = number;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            // data1 and display_name are the column names ContactsContract uses for a phone row's
            // number and the contact's name.
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1", "display_name"});
            cursor.addRow(new Object[]{number, name});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
