/*
 * Shows a group's name and a QR code drawn on the device from a string. The GroupInfo arrives as a
 * serializable intent extra. onCreate fills the name and asks the server for the QR content. show
 * is then called with the server's data, or with the GroupInfo's own QR code when the request
 * fails or returns nothing. show encodes the string with ZXing and builds the bitmap pixel by
 * pixel.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import ui.group.info.GroupQrCodeCloseListener;

/** The group's QR code, as the server gives it, drawn for others to scan. */
public class GroupQrCodeActivity extends TXBaseActivity {
    private static final String GROUP_INFO = "groupInfo";
    private ImageView mImage;

    public static void start(Context context, GroupInfo info) {
        context.startActivity(new Intent(context, GroupQrCodeActivity.class).putExtra(GROUP_INFO, info));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_qr_code_activity);
        // The extra is the GroupInfo that start put in, so this activity has to be opened through
        // start.
        GroupInfo info = (GroupInfo) getIntent().getSerializableExtra(GROUP_INFO);
        TitleBarLayout titleBar = findViewById(R.id.group_qr_code_title_bar);
        titleBar.setTitle(R.string.group_qr_code);
        titleBar.setOnLeftClickListener(new GroupQrCodeCloseListener(this));
        ((TextView) findViewById(R.id.group_qr_code_name)).setText(info.getGroupName());
        mImage = findViewById(R.id.group_qr_code_image);
        GroupAPI.getGroupQRCode(info.getGroupId(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
                // On failure, the error is shown and the QR code stored in the group info is drawn
                // instead.
                show(info.getQrCode());
            }

            @Override
            public void onSuccess(BaseResult result) {
                // An empty server reply also falls back to the stored QR code.
                show(TextUtils.isEmpty(result.data) ? info.getQrCode() : result.data);
            }
        });
    }

    private void show(String content) {
        // With no content from either source, nothing is drawn.
        if (TextUtils.isEmpty(content)) return;
        try {
            // Asks for a 400 by 400 matrix, and the bitmap takes whatever size the matrix reports.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            // The pixels are stored row by row as createBitmap expects, so with a width of 400 the
            // point x=5, y=2 goes to index 805.
            for (int y = 0; y < matrix.getHeight(); y++)
                for (int x = 0; x < matrix.getWidth(); x++)
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            mImage.setImageBitmap(Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            ToastUtil.toastShortMessage(R.string.action_failed);
        }
    }
}
