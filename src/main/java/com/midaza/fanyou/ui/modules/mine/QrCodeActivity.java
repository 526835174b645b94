/*
 * Draws the signed-in user's QR code. initData uses the cached UserInfo when present and otherwise
 * loads it. Both paths end in show, which sets the user name and encodes info.qrCode with ZXing
 * into a SIZE by SIZE bit matrix. show then copies that matrix into a bitmap for the image view.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;

import java.util.Collections;

/**
 * 我的二维码：登录用户资料里的二维码内容（erweima），扫一扫读回它即可找到本人
 */
public class QrCodeActivity extends BaseActivity {

    /**
     * Width and height in pixels of both the encoded matrix and the bitmap.
     */
    private static final int SIZE = 480;

    /**
     * @param type 二维码的种类；调用方都传 2（我的名片二维码），也是此页唯一显示的一种
     */
    public static void start(Activity activity, int type) {
        activity.startActivity(new Intent(activity, QrCodeActivity.class).putExtra("type", type));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.qr_code_title_bar);
        titleBar.setTitle(R.string.qr_code_title);
        titleBar.setOnLeftClickListener(v -> finish());
    }

    @Override
    public void initData() {
        UserInfo info = AccountManager.instance().getUserInfo();
        if (info != null) {
            show(info);
            return;
        }
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                show(userInfo);
            }
        });
    }

    private void show(UserInfo info) {
        ((TextView) findViewById(R.id.qr_code_name_txt)).setText(AccountManager.instance().getUsername());
        // With no QR content the name is still shown, but the image stays empty.
        if (TextUtils.isEmpty(info.qrCode)) return;
        try {
            // UTF-8 is set as the character set so that non-ASCII content encodes as UTF-8.
            BitMatrix matrix = new QRCodeWriter().encode(info.qrCode, BarcodeFormat.QR_CODE, SIZE, SIZE,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            // Row-major buffer: pixel (x, y) sits at y * SIZE + x, so x 5, y 2 gives 965.
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                // Set modules become black and the rest white.
                for (int x = 0; x < SIZE; x++) pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
            ((ImageView) findViewById(R.id.qr_code_img)).setImageBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            ToastUtil.toastShortMessage(e.getMessage());
        }
    }
}
