/*
 * Drives ConfigAPI, PaymentAPI, UploadFileAPI and SysMessageSource through real HTTP calls to a
 * BackendServer, which setUp starts and tearDown stops for each test. Each test then compares what
 * the callbacks delivered with what the server's store holds. Every call goes through
 * Backend.await, which hands the API a callback and returns a Result; the assertions read either
 * its value or its error. Login state rides on the "token" shared preference, which the payment
 * test blanks to provoke NO_LOGIN.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import static com.tencent.qcloud.tim.uikit.component.network.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.qcloud.tim.uikit.bean.DeviceBean;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.PaymentAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.component.network.datasource.SysMessageSource;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;

import android.os.Parcel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;

/** The API classes through the HTTP client against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkApiTest {
    /**
     * Set per test by setUp and stopped by tearDown; assertions read its store directly to compare
     * against what the APIs returned.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void configApiReadsTheServerConfig() throws Exception {
        // getServerConfig takes only the callback, so a method reference fits await; the protocol
        // field must mirror the store's "yonghuxieyi" config entry.
        Backend.Result<ResultWrapper<ConfigInfo>> config = await(ConfigAPI::getServerConfig);
        assertEquals(server.store.config.get("yonghuxieyi"), config.value.data.protocol);
        // Passed on as a Parcelable, the config keeps all its fields.
        Parcel parcel = Parcel.obtain();
        config.value.data.writeToParcel(parcel, 0);
        // Rewind before reading; otherwise createFromParcel would start after the written fields
        // and read nothing.
        parcel.setDataPosition(0);
        // The expected link carries the port of this test's own server, so it matches only a
        // config this server served.
        assertEquals("http://127.0.0.1:" + server.port() + "/download", ConfigInfo.CREATOR.createFromParcel(parcel).downloadLink);
        // An unknown device id is refused, and the refusal arrives in error with REFUSED rather
        // than as a value.
        Backend.Result<ResultWrapper<DeviceBean>> device = await(cb -> ConfigAPI.getLoginDeviceInfo("unknown", cb));
        assertEquals(BackendServer.REFUSED, device.error.getCode());
    }

    @Test
    public void paymentApiChecksThePayPasswordAndAnswersUnpaid() throws Exception {
        // signIn returns the store's user, whose pay password is set directly so verifyPayPwd has
        // something to compare against.
        Backend.signIn(server, "13800000001").payPass = "123456";
        assertTrue(Backend.<BaseResult>await(cb -> PaymentAPI.verifyPayPwd("123456", cb)).value.isSuccess());
        // A wrong password arrives as an error carrying REFUSED, not as a value whose isSuccess is
        // false.
        assertEquals(BackendServer.REFUSED, Backend.<BaseResult>await(cb -> PaymentAPI.verifyPayPwd("654321", cb)).error.getCode());
        // For this fresh user the server answers the one-step card binding with UNPAID, reported
        // through error.
        assertEquals(BackendServer.UNPAID, Backend.<BaseResult>await(cb -> PaymentAPI.bindBankCardOneStep("Li", "110", "6222", "138", cb)).error.getCode());
        // Bill types come back as a map from type code to label; code "1" carries the label
        // checked here.
        assertEquals("充值", Backend.<Map<String, String>>await(PaymentAPI::getBillTypeList).value.get("1"));
        // Blanking the stored token logs the client out without touching the server, so the same
        // call now fails with NO_LOGIN.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", "");
        assertEquals(BackendServer.NO_LOGIN, Backend.<Map<String, String>>await(PaymentAPI::getBillTypeList).error.getCode());
    }

    @Test
    public void uploadFileApiSetsTheAvatar() throws Exception {
        // Three bytes are enough, since only the stored length is checked, not whether the file is
        // a real PNG.
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // Before sign-in the upload still lands in value, with NO_LOGIN as its code, unlike
        // getBillTypeList above, which reports it through error.
        assertEquals(BackendServer.NO_LOGIN, Backend.<BaseResult>await(cb -> UploadFileAPI.uploadUserAvatar(file.getPath(), cb)).value.code);
        Store.User user = Backend.signIn(server, "13800000002");
        BaseResult result = Backend.<BaseResult>await(cb -> UploadFileAPI.uploadUserAvatar(file.getPath(), cb)).value;
        // The returned data is the file URL, which the server also stored as the user's avatar.
        assertEquals(user.avatar, result.data);
        assertEquals(3, server.store.files.get(result.data.split("/")[4]).length);
        // addGroup with no further members; upLoadGroupImage takes the group's numeric id as a
        // string, not its IM code.
        Store.Group group = server.store.addGroup(user, List.of());
        BaseResult pic = Backend.<BaseResult>await(cb -> UploadFileAPI.upLoadGroupImage(String.valueOf(group.id), file.getPath(), cb)).value;
        assertEquals(group.pic, pic.data);
        assertEquals(3, server.store.files.get(pic.data.split("/")[4]).length);
    }

    @Test
    public void sysMessageSourceListsAndReadsMessages() throws Exception {
        // The source keeps loaded rows in getDataList across calls, which the refresh check below
        // relies on.
        SysMessageSource source = new SysMessageSource();
        Backend.Result<ResultsWrapper<SysMessageData>> list = await(source::getSysMessages);
        assertEquals("Welcome", list.value.data.get(0).getTitle());
        // With only the welcome message stored, the first page is also the last.
        assertTrue(list.value.isLast());
        // An id of -1 matches no message, so the server refuses it.
        Backend.Result<SysMessageData> missing = await(cb -> source.getSysMessageInfo(-1, cb));
        assertEquals(BackendServer.REFUSED, missing.error.getCode());
        // A failed detail lookup leaves the already loaded list in place.
        assertFalse(source.getDataList().isEmpty());

        // A refresh after a load-more reloads the first page.
        for (int i = 0; i < 24; i++) server.store.addSysMessage("m" + i, "", "");
        // The 24 new messages plus the welcome one make 25, more than a page of 20, so load-more
        // appends a second page.
        await(source::getSysMessagesMore);
        await(source::getSysMessages);
        // The refresh drops the appended rows and keeps only the first page of 20; without that
        // reset the list would hold 25.
        assertEquals(20, source.getDataList().size());
        // The newest message comes first, so m23 heads the page.
        assertEquals("m23", source.getDataList().get(0).getTitle());
    }
}
