/*
 * Exercises the me tab's rows through real screens, with an account signed in and its user info
 * loaded into AccountManager before each test. Tests add bills, users or SMS codes to the
 * backend's store before opening a screen, then wait with Backend.idleUntil for a toast, dialog,
 * list count or finishing screen and check the store afterwards. Native graphics mode gives
 * bitmaps real pixels, so QR codes can be drawn, saved and decoded with ZXing. tearDown shuts the
 * IM SDK and stops the server after each test.
 */
package com.midaza.fanyou.ui.modules.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midaza.fanyou.R;
import com.midaza.fanyou.ui.modules.MainActivity;
import com.midaza.fanyou.ui.modules.contact.ProfileActivity;
import com.midaza.fanyou.ui.modules.menu.MyCaptureActivity;
import com.midaza.fanyou.ui.modules.mine.wallet.WalletActivity;
import com.midaza.fanyou.ui.widget.PwdEditText;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.bean.BillData;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.dialog.PayPassDialog;
import backend.BackendServer;
import backend.Store;

/** The me tab's wallet, QR code, scan and circle rows, through their screens after a signed-in start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabRowsTest {
    /**
     * Started fresh for each test; its store holds the bills, users, files and codes the screens
     * read and write.
     */
    private BackendServer server;
    private Store.User me;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        me = Backend.signIn(server, "13900000001");
        // Blocks until the user info has loaded, so screens that read AccountManager's current
        // user find it set.
        Backend.<UserInfo>await(cb -> AccountManager.instance().loadUserInfo(cb));
    }

    @After
    public void tearDown() {
        V2TIMManager.getInstance().unInitSDK();
        server.stop();
    }

    /**
     * Adds a bill for me straight into the store; the wallet test expects the type 3 bill to be
     * the one the transfer filter keeps.
     */
    private void bill(int type, String money) {
        Store.Bill b = new Store.Bill();
        b.userId = me.id;
        b.type = type;
        b.money = money;
        server.store.bills.add(b);
    }

    private static void toastIs(String text) throws InterruptedException {
        // Compares only the latest toast, so the wait ends as soon as that toast shows this text.
        Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void walletShowsBalanceAndBillsFilteredByType() throws Exception {
        bill(1, "10.00");
        bill(3, "5.00");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ListView bills = wallet.findViewById(R.id.wallet_bill_list);
        TextView type = wallet.findViewById(R.id.wallet_bill_type_txt);
        // Both bills are listed before any filter, under the all-types label.
        Backend.idleUntil(() -> bills.getAdapter().getCount() == 2 && "全部".contentEquals(type.getText()));
        assertEquals("余额 ¥0.00", ((TextView) wallet.findViewById(R.id.wallet_balance_txt)).getText().toString());

        type.performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bill_type_list);
        int transfer = 3; // ids 0..4 in order: 全部 充值 提现 转账 红包
        // Passes the grid's child at position 3, with 3 as both position and id.
        grid.performItemClick(grid.getChildAt(transfer), transfer, transfer);
        Backend.idleUntil(() -> bills.getAdapter().getCount() == 1);
        // Only the type 3 bill remains, and both its type name and the filter label read as the
        // transfer type.
        assertEquals("转账", ((BillData) bills.getAdapter().getItem(0)).leixingname);
        assertEquals("转账", type.getText().toString());
    }

    @Test
    public void withdrawalAsksThePayPasswordAndShowsTheServersAnswer() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ((TextView) wallet.findViewById(R.id.wallet_withdraw_amount_edit)).setText("5");
        wallet.findViewById(R.id.wallet_withdraw_btn).performClick();
        // The withdraw button opens a PayPassDialog before anything is sent.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PayPassDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((PwdEditText) dialog.findViewById(R.id.paypass_et_input_pwd)).setText("123456");
        // The server refuses withdrawals with this message, which the app shows as a toast.
        toastIs("payments are not available");
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void setsThePayPasswordWithAnSmsCode() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The store keeps the code sent for each phone, so the test types the code actually sent.
        wallet.findViewById(R.id.wallet_sms_send_btn).performClick();
        toastIs("验证码已发送");
        ((TextView) wallet.findViewById(R.id.wallet_sms_code_edit)).setText(server.store.smsCodes.get(me.phone));
        wallet.findViewById(R.id.wallet_pay_pass_btn).performClick();
        // The start is read from the application's queue, not the wallet's.
        Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ModifyPayPassActivity.class.getName(), next.getComponent().getClassName());

        ModifyPayPassActivity modify = Robolectric.buildActivity(ModifyPayPassActivity.class, next).setup().get();
        PwdEditText pwd = modify.findViewById(R.id.pwd_et);
        pwd.setText("135791");
        // Deletes the sixth digit, leaving five, so the first submit carries an incomplete
        // password.
        pwd.getText().delete(5, 6);
        modify.findViewById(R.id.pay_the_password_btn).performClick();
        toastIs("请输入支付密码");
        // An incomplete password is refused with a toast and the store's pay password stays null.
        assertEquals(null, me.payPass);

        pwd.setText("135790");
        modify.findViewById(R.id.pay_the_password_btn).performClick();
        Backend.idleUntil(modify::isFinishing);
        assertEquals("135790", me.payPass);
    }

    private static String read(Bitmap bitmap) throws Exception {
        // Copies the pixels row by row, w per row, into an int array and decodes them as a QR code
        // with ZXing, returning its text; decode throws if no code is found.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void showsMyQrCode() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start queues its intent on host, which the next line builds the screen from.
        QrCodeActivity.start(host, 2);
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ImageView image = qr.findViewById(R.id.qr_code_img);
        // The image must decode to user: followed by my code.
        assertEquals("user:" + me.code, read(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    @Test
    public void scansAFriendsCodeFromTheMeTabAndOpensTheProfile() throws Exception {
        Store.User other = server.store.addUser("13900000002", "pw", "Other");
        // Encodes other's code in the same user: form and draws it pixel by pixel into a 300 by
        // 300 bitmap, black for set modules and white for the rest.
        BitMatrix matrix = new QRCodeWriter().encode("user:" + other.code, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as PNG in the cache dir; the capture screen is later given this file's URI as
            // its intent data.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // Opens the me tab, whose scan row starts the capture screen for a result.
        main.findViewById(R.id.frag_my_scan_root).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Copies the request intent and adds the file URI as data, so MyCaptureActivity reads the
        // saved picture.
        MyCaptureActivity capture = Robolectric.buildActivity(MyCaptureActivity.class, new Intent(request).setData(Uri.fromFile(file))).setup().get();
        Backend.idleUntil(capture::isFinishing);
        // The capture screen finishes with result code 257 and a LocalUserInfo whose userCode is
        // the scanned one.
        assertEquals(257, shadowOf(capture).getResultCode());
        LocalUserInfo found = shadowOf(capture).getResultIntent().getParcelableExtra("extra_coded_result");
        assertEquals(other.code, found.userCode);

        boolean[] inIm = {false};
        // Logs into IM with me's IM id and signature and waits for success before handing the scan
        // result to main.
        V2TIMManager.getInstance().login(me.txCode, me.userSig, new V2TIMCallback() {
            public void onSuccess() { inIm[0] = true; }
            public void onError(int code, String desc) { }
        });
        Backend.idleUntil(() -> inIm[0]);
        shadowOf(main).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent profile = null;
        // Drains every start main made and keeps the last ProfileActivity one, skipping the rest.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) if (ProfileActivity.class.getName().equals(i.getComponent().getClassName())) profile = i;
        ProfileActivity shown = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        TextView name = shown.findViewById(R.id.profile_name);
        // The profile has loaded once other's name appears.
        Backend.idleUntil(() -> "Other".contentEquals(name.getText()));
    }

    @Test
    public void changesTheCirclesCover() throws Exception {
        RelativesCircleActivity circle = Robolectric.buildActivity(RelativesCircleActivity.class).setup().get();
        // Tapping the cover asks for a picture with ACTION_GET_CONTENT.
        circle.findViewById(R.id.circle_cover_img).performClick();
        Intent pick = shadowOf(circle).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        // Four known bytes, so the uploaded file can be compared byte for byte.
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        // Answers the request as if the user picked this file.
        shadowOf(circle).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // the server stores the cover before its answer reaches the app
        Backend.idleUntil(() -> !me.dynamicBg.isEmpty() && me.dynamicBg.equals(AccountManager.instance().getUserInfo().dynamicBgUrl));
        // Takes the segment after /file/ up to the next slash, so a URL with /file/abc/ yields the
        // id abc.
        String id = me.dynamicBg.split("/file/")[1].split("/")[0];
        // The store must hold exactly the four bytes picked under that id.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, server.store.files.get(id));
    }
}
