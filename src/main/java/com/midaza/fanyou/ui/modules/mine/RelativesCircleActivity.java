/*
 * Shows the circle's cover image and lets the user replace it. initData shows the cover URL from
 * the cached UserInfo. Tapping the cover opens an image picker, and onActivityResult hands the
 * chosen Uri to upload. upload copies the image to the cache and sends it with
 * UploadFileAPI.uploadDynamicBg. On success the returned URL is written back into the cached
 * UserInfo and shown, so later visits start from the new cover.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 亲友圈：标题栏和封面图；点封面选一张图片，经 UploadFileAPI.uploadDynamicBg 换成新封面
 */
public class RelativesCircleActivity extends BaseActivity {

    /**
     * The only request code handled in onActivityResult; other codes are ignored.
     */
    private static final int REQUEST_PICK = 1;
    private ImageView coverImg;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RelativesCircleActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_relatives_circle;
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.circle_title_bar);
        titleBar.setTitle(R.string.circle_title);
        titleBar.setOnLeftClickListener(v -> finish());
        coverImg = findViewById(R.id.circle_cover_img);
        coverImg.setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK));
    }

    @Override
    public void initData() {
        UserInfo info = AccountManager.instance().getUserInfo();
        // Without cached user info no request is made, and the cover stays as the layout sets it.
        if (info != null) showCover(info.dynamicBgUrl);
    }

    private void showCover(String url) {
        // An empty or null URL leaves the current image in place.
        if (!TextUtils.isEmpty(url)) Glide.with(this).load(url).into(coverImg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass, so a cancelled pick or an intent without a Uri does nothing.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            upload(data.getData());
        }
    }

    /** 选中的图片先拷到缓存目录，再作为文件上传 */
    private void upload(Uri uri) {
        // The file name is fixed, so each new pick overwrites the previous copy.
        File file = new File(getCacheDir(), "circle_cover.jpg");
        // Both streams close before the upload starts, so the file is complete when sent.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB blocks until read stops returning bytes.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            ToastUtil.toastShortMessage(e.getMessage());
            return;
        }
        showLoading();
        UploadFileAPI.uploadDynamicBg(file.getPath(), new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                if (!result.isSuccess()) {
                    ToastUtil.toastShortMessage(result.msg);
                    return;
                }
                UserInfo info = AccountManager.instance().getUserInfo();
                // result.data is taken as the new cover URL. Writing it into the shared UserInfo
                // means initData shows it on the next visit.
                if (info != null) info.dynamicBgUrl = result.data;
                showCover(result.data);
            }
        });
    }
}
