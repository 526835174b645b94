/*
 * Checks that the app's HTTP base URL follows the environment stored in the app manager's content
 * provider. It must later follow ACTION_ENV_CHANGED broadcasts only when the permission check
 * passes. Two local backend servers return different protocol texts, "beta" and "alpha", in their
 * config, so each response shows which server the request reached.
 */
package app.env;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.dalnoza.appmanager.AppInfoProvider;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.qcloud.tim.uikit.component.network.Backend;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.AppContext;
import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class EnvSwitchTest {
    @Test
    public void envChangedSendsTheNextRequestToTheNewBaseUrl() throws Exception {
        BackendServer beta = Backend.start();
        BackendServer alpha = new BackendServer(new Store(), 0).start();
        try {
            beta.store.config.put("yonghuxieyi", "beta");
            alpha.store.config.put("yonghuxieyi", "alpha");
            Application app = RuntimeEnvironment.getApplication();
            // Nothing listens on loopback port 1, so a request still using this default fails
            // instead of reaching either server.
            EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1/");

            // The app manager holds this app's environment: beta.
            Robolectric.setupContentProvider(AppInfoProvider.class, "com.dalnoza.appmanager");
            ContentValues row = new ContentValues();
            row.put(AppInfoContract.PACKAGE_NAME_COLUMN, app.getPackageName());
            row.put(AppInfoContract.COLUMN_BASE_URL, "http://127.0.0.1:" + beta.port() + "/");
            row.put(AppInfoContract.ENV_CODE_COLUMN, EnvConstantsKt.ENV_CODE_BETA);
            row.put(AppInfoContract.MODE_COLUMN, EnvConstantsKt.MODE_DEBUG);
            // The row keyed by this package carries beta's URL, the beta env code and debug mode;
            // it is inserted before AppContext.init, and the next assertion expects init to pick
            // it up.
            app.getContentResolver().insert(AppInfoContract.CONTENT_URI, row);

            AppContext.INSTANCE.init(app);
            // The server's yonghuxieyi entry comes back as data.protocol, so "beta" here proves
            // the request went to beta's port.
            assertEquals("beta", Backend.<ResultWrapper<ConfigInfo>>await(ConfigAPI::getServerConfig).value.data.protocol);

            Intent changed = new Intent(EnvConstantsKt.ACTION_ENV_CHANGED)
                    .putExtra(EnvConstantsKt.EXTRA_PACKAGE_NAME, app.getPackageName())
                    .putExtra(EnvConstantsKt.EXTRA_BASE_URL, "http://127.0.0.1:" + alpha.port() + "/")
                    .putExtra(EnvConstantsKt.EXTRA_ENV_CODE, EnvConstantsKt.ENV_CODE_ALPHA)
                    .putExtra(EnvConstantsKt.EXTRA_MODE, EnvConstantsKt.MODE_DEBUG);
            // A sender without the app manager's permission switches nothing.
            app.sendBroadcast(changed);
            // Broadcast receivers run on the main looper, so it is drained before the next request
            // is made.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("beta", Backend.<ResultWrapper<ConfigInfo>>await(ConfigAPI::getServerConfig).value.data.protocol);

            // With the permission granted to the app, the same broadcast sent again passes the
            // check and the next request must reach alpha.
            shadowOf(app).grantPermissions(EnvConstantsKt.PERMISSION_ENV_CHANGED);
            app.sendBroadcast(changed);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("alpha", Backend.<ResultWrapper<ConfigInfo>>await(ConfigAPI::getServerConfig).value.data.protocol);
        } finally {
            // Both servers are stopped even when an assertion fails, so their ports stay free for
            // later tests.
            beta.stop();
            alpha.stop();
        }
    }
}
