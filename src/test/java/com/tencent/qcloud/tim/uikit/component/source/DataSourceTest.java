package com.tencent.qcloud.tim.uikit.component.source;

import static org.junit.Assert.assertEquals;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.qcloud.tim.uikit.component.network.Backend;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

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
        posting("/apppeizhi/kefuzongkongzhizhuangtai").subscribe(ok);
        posting("/appuser/info").subscribe(refused);
        Backend.idleUntil(() -> ok.told.size() == 1 && refused.told.size() == 1);
        assertEquals("1", ((BaseResult) ok.told.get(0)).getCustomInfo("iszongkongzhi"));
        assertEquals(BackendServer.NO_LOGIN, refused.told.get(0));
    }

    @Test
    public void listDataSourceMergesItsSources() throws Exception {
        Outcome<List<? extends BaseResult>> merged = new Outcome<>();
        ListDataSource.<BaseResult>create(posting("/apppeizhi/kefuzongkongzhizhuangtai"), posting("/apppeizhi/shangchengzhuangtai")).subscribe(merged);
        Backend.idleUntil(() -> merged.told.size() == 1);
        assertEquals(2, ((List<?>) merged.told.get(0)).size());
    }
}
