/*
 * Robolectric tests of the API classes and data sources against the in-process server and the IM
 * SDK, checking both parsed results and error codes. Network calls are awaited through
 * Backend.await, and data sources through Outcome.of, which waits until a result or a failure code
 * arrives. Tests that read from the IM first log the user in with imLogin.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import static com.tencent.qcloud.tim.uikit.component.network.Backend.await;
import static org.junit.Assert.assertEquals;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.datasource.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.DataSource;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.component.source.UserProfileSource;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import backend.Store;

/** The API classes and data sources that answer from the server and the IM stand-ins: a success parses, a refusal fails. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    /**
     * Set up fresh for each test, and stopped in tearDown after the IM SDK is shut.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        V2TIMManager.getInstance().unInitSDK();
        server.stop();
    }

    /** Logs the user in to the IM with the user sig the server handed out. */
    private static void imLogin(Store.User user) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        V2TIMManager.getInstance().login(user.txCode, user.userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(int code, String desc) {
                // An IM refusal is raised as an AssertionError from inside the callback.
                throw new AssertionError(desc);
            }
        });
        Backend.idleUntil(done::get);
    }

    /** What a data source hands its subscriber: the result, or the failure code. */
    static class Outcome<T> implements DataLoadCallback<T> {
        T data;
        Integer failure;

        static <T> Outcome<T> of(DataSource<T> source) throws InterruptedException {
            Outcome<T> outcome = new Outcome<>();
            source.subscribe(outcome);
            Backend.idleUntil(() -> outcome.data != null || outcome.failure != null);
            return outcome;
        }

        @Override
        public void onDataLoaded(T data) {
            this.data = data;
        }

        @Override
        public void onLoadFailed(int code, String msg, Exception exception) {
            failure = code;
        }

        @Override
        public void onNoMoreData() {
        }
    }

    @Test
    public void userApiReadsTheProfile() throws Exception {
        // With no stored token the server answers NO_LOGIN; once signIn has stored one, the
        // profile's nickname comes back.
        assertEquals(BackendServer.NO_LOGIN, Backend.<UserInfo>await(UserAPI::requestUserInfo).error.getCode());
        Store.User user = Backend.signIn(server, "13700000001");
        assertEquals(user.nick, Backend.<UserInfo>await(UserAPI::requestUserInfo).value.nickname);
    }

    @Test
    public void groupApiCreatesAGroupThatTheImSees() throws Exception {
        Store.User friend = server.store.addUser("13700000002", "pw", "Zhao");
        Store.User me = Backend.signIn(server, "13700000003");
        // Creating a group with someone who is not a friend is refused; after befriend the same
        // call succeeds.
        assertEquals(BackendServer.REFUSED, Backend.<CreateGroupResult>await(cb -> GroupAPI.createGroup(String.valueOf(friend.id), cb)).error.getCode());
        server.store.befriend(me.id, friend.id);
        CreateGroupResult group = Backend.<CreateGroupResult>await(cb -> GroupAPI.createGroup(String.valueOf(friend.id), cb)).value;
        // The IM login comes after the group is created; the friend is then found in the group as
        // a plain member.
        imLogin(me);
        V2TIMGroupMemberFullInfo member = Backend.<V2TIMGroupMemberFullInfo>await(cb -> GroupAPI.getGroupMemberData(group.getTXGroupCode(), friend.txCode, cb)).value;
        assertEquals(V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER, member.getRole());
    }

    @Test
    public void applyDataSourceSendsApplicationsAndReportsFailures() throws Exception {
        Store.User other = server.store.addUser("13700000004", "pw", "Qian");
        Store.User me = Backend.signIn(server, "13700000005");
        ApplyDataSource source = new ApplyDataSource();
        // A friend request to another user returns code 0, and a request to oneself is refused.
        assertEquals(0, Backend.<BaseResult>await(cb -> source.submitFriendApply(String.valueOf(other.id), "hi", cb)).value.code);
        assertEquals(BackendServer.REFUSED, Backend.<BaseResult>await(cb -> source.submitFriendApply(String.valueOf(me.id), "me", cb)).error.getCode());
        server.stop();
        // With the server stopped the request cannot reach it, and the error carries code -1.
        assertEquals(-1, Backend.<BaseResult>await(cb -> source.submitGroupApply("1", "let me in", cb)).error.getCode());
    }

    @Test
    public void searchDataSourceFindsFriendsAndFailsWithoutLogin() throws Exception {
        // Searching before any login fails with NO_LOGIN, even with an empty keyword.
        assertEquals(BackendServer.NO_LOGIN, (int) Outcome.of(new SearchDataSource(1, 0).setKeyword("")).failure);
        Store.User me = Backend.signIn(server, "13700000006");
        Store.User friend = server.store.addUser("13700000007", "pw", "Sun");
        server.store.befriend(me.id, friend.id);
        // With the friendship in the store, searching by the friend's nickname returns that friend
        // first.
        ResultsWrapper<?> found = Outcome.of(new SearchDataSource(1, 0).setKeyword("Sun")).data;
        assertEquals(friend.txCode, ((LocalUserInfo) found.data.get(0)).txCode);
    }

    @Test
    public void userProfileSourceReadsFriendsAndStrangersFromTheIm() throws Exception {
        Store.User me = Backend.signIn(server, "13700000008");
        Store.User friend = server.store.addUser("13700000009", "pw", "Zhou");
        server.store.befriend(me.id, friend.id);
        imLogin(me);
        ContactItemBean bean = Outcome.of(new UserProfileSource(friend.txCode, false)).data;
        assertEquals("Zhou", bean.getNickname());
        // An id the IM does not know gives failure code -1, not empty data.
        assertEquals(-1, (int) Outcome.of(new UserProfileSource("nobody", false)).failure);
    }
}
