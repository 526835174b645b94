/*
 * Runs CommonDataSource, ListDataSource and SearchDataSource against a BackendServer that is
 * started for each test. Each test records every callback a source makes in an Outcome, waits for
 * the expected number of callbacks, then inspects them. Subscribing makes a source fetch through
 * its onSubscription. ListDataSource reports its sources' results as one merged list and fails
 * when a source left as necessary fails. Backend.idleUntil waits until a condition holds, so each
 * wait states how many callbacks it expects.
 */
package com.tencent.qcloud.tim.uikit.component.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.qcloud.tim.uikit.component.network.Backend;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/** CommonDataSource and ListDataSource, loading from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a source that posts to the path with the access token; getCallBack is the source's
     * own callback, which turns the response into onDataLoaded or onLoadFailed for its subscriber.
     */
    private static CommonDataSource posting(String path) {
        return new CommonDataSource() {
            @Override
            public void onSubscription() {
                EasyHttp.post(path).accessToken(true).execute(getCallBack());
            }
        };
    }

    /** Records what a source tells its subscriber. */
    static class Outcome<T> implements DataLoadCallback<T> {
        /**
         * Holds the data for onDataLoaded, the Integer code for onLoadFailed and "no more" for
         * onNoMoreData, in arrival order, so its size counts callbacks.
         */
        final List<Object> told = new ArrayList<>();

        @Override
        public void onDataLoaded(T data) {
            told.add(data);
        }

        @Override
        public void onLoadFailed(int code, String msg, Exception exception) {
            told.add(code);
        }

        @Override
        public void onNoMoreData() {
            told.add("no more");
        }
    }

    @Test
    public void commonDataSourceLoadsOrFailsWithTheCode() throws Exception {
        Outcome<BaseResult> ok = new Outcome<>(), refused = new Outcome<>();
        // No one is signed in here: the config path still succeeds, while /appuser/info fails with
        // NO_LOGIN.
        posting("/apppeizhi/kefuzongkongzhizhuangtai").subscribe(ok);
        posting("/appuser/info").subscribe(refused);
        // Both requests run concurrently, so the wait checks both counts before either is read.
        Backend.idleUntil(() -> ok.told.size() == 1 && refused.told.size() == 1);
        // The flag arrives beside data in the response and is read through getCustomInfo.
        assertEquals("1", ((BaseResult) ok.told.get(0)).getCustomInfo("iszongkongzhi"));
        assertEquals(BackendServer.NO_LOGIN, refused.told.get(0));
    }

    @Test
    public void listDataSourceMergesItsSources() throws Exception {
        Outcome<List<? extends BaseResult>> merged = new Outcome<>();
        // Two sources with one result each merge into one list of two.
        ListDataSource.<BaseResult>create(posting("/apppeizhi/kefuzongkongzhizhuangtai"), posting("/apppeizhi/shangchengzhuangtai")).subscribe(merged);
        Backend.idleUntil(() -> merged.told.size() == 1);
        assertEquals(2, ((List<?>) merged.told.get(0)).size());

        // A source shared with another screen already holds its result when the list subscribes.
        CommonDataSource shared = posting("/apppeizhi/kefuzongkongzhizhuangtai");
        Outcome<BaseResult> elsewhere = new Outcome<>();
        shared.subscribe(elsewhere);
        // Let the shared source finish first, so it already holds its result before the list
        // subscribes.
        Backend.idleUntil(() -> elsewhere.told.size() == 1);
        Outcome<List<? extends BaseResult>> withShared = new Outcome<>();
        // The list still reports two items, taking the result the shared source already holds
        // alongside the fresh one.
        ListDataSource.<BaseResult>create(shared, posting("/apppeizhi/shangchengzhuangtai")).subscribe(withShared);
        Backend.idleUntil(() -> withShared.told.size() == 1);
        assertEquals(2, ((List<?>) withShared.told.get(0)).size());
    }

    @Test
    public void listDataSourceFailsOnlyWhenANecessarySourceFails() throws Exception {
        Outcome<List<? extends BaseResult>> failed = new Outcome<>(), merged = new Outcome<>();
        // posting leaves isNecessary as inherited, and the NO_LOGIN failure of /appuser/info fails
        // this whole list.
        ListDataSource.<BaseResult>create(posting("/apppeizhi/shangchengzhuangtai"), posting("/appuser/info")).subscribe(failed);
        // Makes the same failing request, but isNecessary returns false, so the list leaves it out
        // instead of failing.
        CommonDataSource optional = new CommonDataSource() {
            @Override
            public boolean isNecessary() {
                return false;
            }

            @Override
            public void onSubscription() {
                EasyHttp.post("/appuser/info").accessToken(true).execute(getCallBack());
            }
        };
        ListDataSource.<BaseResult>create(posting("/apppeizhi/shangchengzhuangtai"), optional).subscribe(merged);
        Backend.idleUntil(() -> failed.told.size() == 1 && merged.told.size() == 1);
        assertEquals(BackendServer.NO_LOGIN, failed.told.get(0));
        // Only the succeeding source's result is in the merged list.
        assertEquals(1, ((List<?>) merged.told.get(0)).size());
    }

    @Test
    public void searchDataSourceReadsPageByPageUntilTheLast() throws Exception {
        // The signed-in user whose friends are searched.
        Store.User me = Backend.signIn(server, "13500000001");
        // 21 friends: one more than a page of 20, so the search needs two pages.
        for (int i = 0; i < 21; i++) server.store.befriend(me.id, server.store.addUser("135100000" + (10 + i), "pw", "F" + i).id);
        // An empty keyword matches all 21 friends, as the page counts below show.
        SearchDataSource source = new SearchDataSource(1, 1).setKeyword("");
        Outcome<ResultsWrapper<?>> first = new Outcome<>(), second = new Outcome<>();
        source.subscribe(first);
        Backend.idleUntil(() -> first.told.size() == 1);
        assertFalse(((ResultsWrapper<?>) first.told.get(0)).isLast());
        // clear runs between the two subscriptions; after it, the next subscribe brings the
        // following page, here the last one with the single friend beyond 20.
        source.clear();
        source.subscribe(second);
        Backend.idleUntil(() -> second.told.size() == 1);
        ResultsWrapper<?> last = (ResultsWrapper<?>) second.told.get(0);
        assertTrue(last.isLast());
        assertEquals(1, last.data.size());
    }
}
