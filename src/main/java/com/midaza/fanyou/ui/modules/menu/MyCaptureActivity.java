/*
 * Reads a QR code from an image and looks up on the server what it names. The image comes from the
 * launch intent's data or, if it has none, from a system picker; a cancelled pick closes the
 * screen. read loads the bitmap, shows it and decodes it with ZXing; if any step fails it shows a
 * toast and closes. lookUp searches for a group or a person and hands the first hit back with
 * result code 257; every other path closes with no result.
 */
package com.midaza.fanyou.ui.modules.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;

import java.io.InputStream;
import java.util.Collections;

/**
 * 扫一扫：从图片（选取的，或启动时 Intent 的 data 给出的）读出二维码，
 * 在服务器上查出它指向的用户（user:账号）或群（group:群号），以结果码 257、extra_coded_result 交回调用方
 */
public class MyCaptureActivity extends BaseActivity {

    public static final int CODE_RESULT = 257;
    public static final String EXTRA_CODED_RESULT = "extra_coded_result";
    /**
     * Request code for the picker only; onActivityResult ignores every other code.
     */
    private static final int REQUEST_PICK = 1;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MyCaptureActivity.class), CODE_RESULT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.capture_title_bar);
        titleBar.setTitle(R.string.scan_title);
        titleBar.setOnLeftClickListener(v -> finish());
    }

    @Override
    public void initData() {
        if (getIntent().getData() != null) {
            read(getIntent().getData());
        } else {
            // The picker offers any image the system can supply.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        // A cancelled or empty pick closes, so the screen never waits with nothing to read.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) read(data.getData());
        else finish();
    }

    private void read(Uri uri) {
        String text = null;
        // The stream is closed however the block ends; any exception, including a ReaderException
        // from decode, gives a null text.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data that is not an image; the text then stays null.
            if (bitmap != null) {
                ((ImageView) findViewById(R.id.capture_picture_img)).setImageBitmap(bitmap);
                text = decode(bitmap);
            }
        } catch (Exception e) {
            text = null;
        }
        if (text == null) {
            ToastUtil.toastShortMessage(R.string.scan_no_code);
            finish();
            return;
        }
        lookUp(text);
    }

    private static String decode(Bitmap bitmap) throws ReaderException {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // One int per pixel: a 1080×1920 image needs 2,073,600 ints, about 8 MB.
        int[] pixels = new int[w * h];
        // Stride w and origin 0,0 copy the whole image row by row.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns luminance into black and white by local thresholds, which copes
        // with uneven light.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        try {
            // TRY_HARDER spends more time looking for a code in return for better accuracy.
            return new QRCodeReader().decode(binary, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            // No code found gives null; other ReaderExceptions reach read's catch.
            return null;
        }
    }

    /** 二维码内容 "group:群号" 查群，其余（"user:账号" 或账号本身）查用户 */
    private void lookUp(String text) {
        // Only a "group:" prefix searches groups; anything else searches people.
        boolean group = text.startsWith("group:");
        // Keeps everything after the first colon: "user:abc" gives "abc", "group:a:b" gives "a:b",
        // and text with no colon gives indexOf -1, so substring(0) keeps all of it.
        String key = text.substring(text.indexOf(':') + 1);
        new SearchDataSource(RouteConstants.SEARCH_FROM_LOOKUP, group ? RouteConstants.TYPE_GROUP : RouteConstants.TYPE_PERSON).setKeyword(key).subscribe(new DataLoadCallback<ResultsWrapper<?>>() {
            @Override
            public void onDataLoaded(ResultsWrapper<?> result) {
                if (result.data == null || result.data.isEmpty()) {
                    // An empty reply is handled like no data: toast and close.
                    onNoMoreData();
                    return;
                }
                // Only the first hit is returned, cast to Parcelable, with result code 257 rather
                // than RESULT_OK.
                setResult(CODE_RESULT, new Intent().putExtra(EXTRA_CODED_RESULT, (Parcelable) result.data.get(0)));
                finish();
            }

            @Override
            public void onLoadFailed(int code, String msg, Exception exception) {
                // The server's message is shown and the screen closes with no result.
                ToastUtil.toastShortMessage(msg);
                finish();
            }

            @Override
            public void onNoMoreData() {
                ToastUtil.toastShortMessage(R.string.scan_not_found);
                finish();
            }
        });
    }
}
