/*
 * Drives MainActivity and the screens it launches under Robolectric, with a local backend started
 * and a user signed in before each test. setUp starts the server and signs in `me`. The helpers
 * add friends, log users into the IM SDK, build activities through controllers kept in `opened`,
 * and read the intent of the next started activity. Each test seeds the server's store first, then
 * opens a screen, waits with Backend.idleUntil for asynchronous loading, and checks rows, intents
 * and dialogs. tearDown destroys every opened activity, uninitializes the IM SDK and then stops
 * the server.
 */
package com.midaza.fanyou.ui.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midaza.fanyou.R;
import com.midaza.fanyou.ui.modules.chat.ChatActivity;
import com.midaza.fanyou.ui.modules.contact.ContactFragment;
import com.midaza.fanyou.ui.modules.contact.GroupListActivity;
import com.midaza.fanyou.ui.modules.life.NavigateFragment;
import com.midaza.fanyou.ui.modules.search.ContactSearchActivity;
import com.midaza.fanyou.ui.modules.search.SearchActivity;
import com.midaza.fanyou.ui.modules.web.ShopActivity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.Backend;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.ycbjie.webviewlib.view.X5WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Store;

/** The main screen's tabs after a signed-in start, against the server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Local backend for one test. Its store is seeded directly before screens open, and it is
     * stopped in tearDown.
     */
    private BackendServer server;
    private Store.User me;
    /**
     * Every controller built through open(), kept so tearDown can destroy it. An activity built
     * any other way is not in this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        me = Backend.signIn(server, "13600000001");
        // Drops log entries recorded during start-up and sign-in, so the test's log holds only its
        // own output.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // Destroyed so that the activity stack holds none of them in the next test.
        opened.forEach(ActivityController::destroy);
        // The SDK is uninitialized before the server stops, so the next test's im() logins begin
        // from an uninitialized SDK.
        V2TIMManager.getInstance().unInitSDK();
        server.stop();
    }

    /**
     * Logs the user into the IM SDK and waits through Backend.idleUntil until onSuccess sets the
     * flag; onError fails the test with the SDK's description. The AtomicInteger is only a holder
     * that the anonymous callback can write.
     */
    private static void im(Store.User user) throws InterruptedException {
        AtomicInteger done = new AtomicInteger();
        V2TIMManager.getInstance().login(user.txCode, user.userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                done.set(1);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        Backend.idleUntil(() -> done.get() == 1);
    }

    /**
     * Creates a user with password "pw" and befriends them with `me` in the store, so they appear
     * in me's contacts and searches.
     */
    private Store.User friend(String phone, String nick) {
        Store.User f = server.store.addUser(phone, "pw", nick);
        server.store.befriend(me.id, f.id);
        return f;
    }

    /**
     * setup() takes the activity through create, start and resume, and the controller is
     * registered for teardown. A null intent leaves Robolectric to build a default launch intent.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private MainActivity main() {
        return open(MainActivity.class, null);
    }

    /**
     * Pops the next intent the application recorded as started. Each call consumes one, so
     * assertions must read intents in the order the screens launched them.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void conversationsTabListsConversationsWithUnreadCounts() throws Exception {
        // Sun logs in and joins IM first, then sends two texts to me before me logs into IM, so
        // both texts count as unread for me.
        Store.User sun = friend("13600000002", "Sun");
        server.store.login(sun, new Store.Device());
        im(sun);
        AtomicInteger sent = new AtomicInteger();
        for (String t : new String[]{"hello", "are you there"}) {
            V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage(t), me.txCode, null, 0, false, null,
                    new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage m) {
                            sent.incrementAndGet();
                        }

                        @Override
                        public void onError(int code, String desc) {
                            throw new AssertionError(desc);
                        }
                    });
            // n is one more than the count before this send: 1 for "hello", then 2. Waiting per
            // message keeps the texts in order, so "are you there" ends up as the last message.
            int n = sent.get() + 1;
            Backend.idleUntil(() -> sent.get() == n);
        }
        // me joins IM only after the sends. MainActivity then opens on its first tab, the
        // conversation list.
        im(me);
        MainActivity main = main();
        ListView list = ((ConversationLayout) main.findViewById(R.id.conversation_layout)).getListView();
        // Both texts come from the same sender, so the list shows one row and its unread badge
        // reads 2.
        Backend.idleUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sun", text(row, R.id.conversation_title));
        assertEquals("are you there", text(row, R.id.conversation_last_msg));
        assertEquals("2", text(row, R.id.conversation_unread));
        // Clicking the row launches ChatActivity. The conversation layout's first child is the
        // search entry, which launches ContactSearchActivity.
        list.performItemClick(row, 0, 0);
        assertEquals(ChatActivity.class.getName(), started().getComponent().getClassName());
        ((ConversationLayout) main.findViewById(R.id.conversation_layout)).getChildAt(0).performClick();
        assertEquals(ContactSearchActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void contactsTabListsFriendsByLetterAndTheHeaderRowsOpenMyGroups() throws Exception {
        // The friend list gets three friends, plus a stranger whose apply to me feeds the unread
        // badge on the first header row.
        friend("13600000003", "Zhao");
        friend("13600000004", "Bai");
        Store.User sun = friend("13600000005", "Sun");
        Store.User stranger = server.store.addUser("13600000006", "pw", "Wu");
        server.store.addApply(stranger.id, me.id, false, "hi");
        server.store.addGroup(me, List.of(sun));
        Store.Group joined = server.store.addGroup(stranger, List.of(me));
        MainActivity main = main();
        // Tab index 1 holds the contact layout.
        main.showTab(1);
        ContactLayout layout = main.findViewById(R.id.contact_layout);
        ListView friends = layout.getContactListView().getListView();
        // Only the three friends are listed. Sorted by letter, Bai comes first, and the index bar
        // has one child per initial: B, S and Z.
        Backend.idleUntil(() -> friends.getAdapter().getCount() == 3);
        ContactItemBean first = (ContactItemBean) friends.getAdapter().getItem(0);
        assertEquals("Bai", first.getNickname());
        assertEquals(3, layout.getContactListView().getIndexBar().getChildCount());
        assertEquals("B", text(friends.getAdapter().getView(0, null, friends), R.id.contact_tag));
        ListView tabs = layout.getTabList();
        // Header row 0 shows the pending-apply count 1, while row 1's badge stays gone.
        Backend.idleUntil(() -> text(tabs.getAdapter().getView(0, null, tabs), R.id.item_contacts_unread).equals("1"));
        assertEquals(View.GONE, tabs.getAdapter().getView(1, null, tabs).findViewById(R.id.item_contacts_unread).getVisibility());
        friends.performItemClick(null, 0, 0);
        Intent profile = started();
        assertEquals(ContactFragment.PROFILE, profile.getComponent().getClassName());
        assertEquals(first, profile.getSerializableExtra("content"));
        // Header row 2 launches the my-groups screen. Its intent is then used to open
        // GroupListActivity directly.
        tabs.performItemClick(null, 2, 2);
        Intent myGroups = started();
        assertEquals(ContactFragment.MY_GROUPS, myGroups.getComponent().getClassName());
        GroupListActivity groups = open(GroupListActivity.class, myGroups);
        Backend.idleUntil(() -> groups.getResults().size() == 2);
        // The two groups come back in no fixed order, so the joined group's row is found by
        // comparing its txCode.
        int row = groups.getResults().get(0).getId().equals(joined.txCode) ? 0 : 1;
        assertEquals(joined.name, groups.getResults().get(row).getNickname());
        ((ListView) groups.findViewById(R.id.search_list)).performItemClick(null, row, row);
        Intent chat = started();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(joined.txCode, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        // The contact layout's first child is the search entry. It opens SearchActivity with
        // EXTRA_FROM marking contacts as the caller.
        layout.getChildAt(0).performClick();
        Intent search = started();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(RouteConstants.SEARCH_FROM_CONTACT_PERSON, search.getIntExtra(RouteConstants.EXTRA_FROM, -1));
    }

    @Test
    public void searchFindsFriendsAndGroupsByNameOrSaysNothingMatches() throws Exception {
        Store.User sun = friend("13600000007", "Sun");
        // The name is set on the store's group object after creation, so a search for "Hike" can
        // match part of it.
        server.store.addGroup(me, List.of(sun)).name = "Hikers";
        SearchActivity search = open(ContactSearchActivity.class, null);
        EditText keyword = search.findViewById(R.id.search_keyword);
        keyword.setText("Sun");
        // Each keyword change starts a new search. The waits pass on one friend result, then one
        // group result, then on the empty view showing for "nobody".
        Backend.idleUntil(() -> search.getResults().size() == 1);
        assertEquals(sun.txCode, search.getResults().get(0).getId());
        keyword.setText("Hike");
        Backend.idleUntil(() -> search.getResults().size() == 1);
        assertTrue(search.getResults().get(0).isGroup());
        keyword.setText("nobody");
        Backend.idleUntil(() -> search.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE);
        assertTrue(search.getResults().isEmpty());
    }

    @Test
    public void webTabLoadsItsPageAndItsEntriesOpenTheShop() throws Exception {
        MainActivity main = main();
        // Tab index 2 holds NavigateFragment's X5WebView. Its inner view is cast to WebView so the
        // shadow can report the last URL loaded.
        main.showTab(2);
        X5WebView web = main.findViewById(R.id.webview);
        assertEquals(NavigateFragment.DICT_HISTORY_URL, shadowOf((WebView) web.getView()).getLastLoadedUrl());
        // The news entry launches ShopActivity, which loads the news URL constant in its own web
        // view.
        main.findViewById(R.id.navigate_tv_news).performClick();
        Intent shop = started();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        ShopActivity page = open(ShopActivity.class, shop);
        X5WebView shopWeb = page.findViewById(R.id.shop_webview);
        assertEquals(NavigateFragment.BAIDU_NEWS_URL, shadowOf((WebView) shopWeb.getView()).getLastLoadedUrl());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndCancelClosesIt() throws Exception {
        // A version code of 2 in the server config makes MainActivity show the update dialog on
        // start, with "v" prefixed to the version name.
        server.store.config.put("version.code", "2");
        server.store.config.put("version.name", "2.0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("v2.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        // Cancel dismisses the dialog and leaves AccountManager's check-update flag set.
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AccountManager.instance().isCheckUpdate());
    }
}
