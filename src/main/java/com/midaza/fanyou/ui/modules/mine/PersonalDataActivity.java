/*
 * Edits the signed-in user's avatar, nickname and signature. initData loads the profile into the
 * views. The avatar row opens a dialog that either takes a photo (after the camera permission) or
 * picks an image. onActivityResult copies the result into a new cache file, which uploadAvatar
 * sends. A text save and a successful avatar upload both end in onInfoChanged. The avatar and the
 * text are saved by separate requests, so one can succeed without the other.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UploadFileAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.dialog.AvatarOptionsDialog;
import app.permission.PermissionCallback;
import app.permission.PermissionsKt;

/**
 * 个人资料：头像（拍照或从相册选择后上传）、昵称、个性签名
 */
public class PersonalDataActivity extends BaseActivity {
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery pick. Any other
     * code returns there without uploading.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;

    private ImageView mAvatar;
    private EditText mNickname;
    private EditText mSignature;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PersonalDataActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_personal_title_bar);
        titleBar.setTitle(R.string.personal_data);
        titleBar.setOnLeftClickListener(v -> finish());
        mAvatar = findViewById(R.id.act_personal_avatar_img);
        mNickname = findViewById(R.id.act_personal_nickname_edit);
        mSignature = findViewById(R.id.act_personal_signature_edit);
        findViewById(R.id.act_personal_avatar_root).setOnClickListener(v -> showAvatarDialog());
        findViewById(R.id.act_personal_save_btn).setOnClickListener(v -> saveInfo());
    }

    @Override
    public void initData() {
        AccountManager.instance().loadUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(UserInfo info) {
                // The profile may arrive after the user has left the screen. Returning here keeps
                // Glide and the views from being used on a finishing activity.
                if (isFinishing()) {
                    return;
                }
                Glide.with(PersonalDataActivity.this).load(info.avatarUrl).into(mAvatar);
                mNickname.setText(info.nickname);
                mSignature.setText(info.signature);
            }
        });
    }

    private void showAvatarDialog() {
        AvatarOptionsDialog dialog = new AvatarOptionsDialog(this);
        dialog.setListener(new AvatarOptionsDialog.OptionListener() {
            @Override
            public void onFirstOption(String gid, MessageInfo message) {
                // takePhoto runs either at once, when checkPermissions returns true, or later from
                // onGranted.
                if (PermissionsKt.checkPermissions(PersonalDataActivity.this, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        takePhoto();
                    }
                }, Manifest.permission.CAMERA)) {
                    takePhoto();
                }
            }

            @Override
            public void onSecondOption(String gid, MessageInfo message) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
            }
        });
        dialog.show();
    }

    private void takePhoto() {
        // No output Uri is given, so the camera returns only the small bitmap in the data extra
        // that onActivityResult reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick, or a missing intent, ends here before any file is created.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Each result gets its own file name from the current time in milliseconds.
        File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the output stream before uploadAvatar runs, so the upload
        // reads a complete file.
        try (OutputStream out = new FileOutputStream(file)) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                // 相机不指定输出文件时，照片在 "data" 中
                Bitmap bitmap = data.getParcelableExtra("data");
                // JPEG quality is 90 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else if (requestCode == REQUEST_PICK_PHOTO) {
                Uri uri = data.getData();
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    // Copies the picked image in 8 KB blocks until read stops returning bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                return;
            }
        } catch (Exception e) {
            // A failure while writing, such as an unreadable Uri, shows its message and skips the
            // upload.
            ToastUtil.toastShortMessage(e.getMessage());
            return;
        }
        uploadAvatar(file);
    }

    private void uploadAvatar(File file) {
        showLoading();
        // Only the local path is passed; the reply is checked for success but not read for an
        // image URL.
        UploadFileAPI.uploadUserAvatar(file.getPath(), new SimpleCallBack<BaseResult>() {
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
                // The avatar shown comes from the local file just uploaded, not from a server URL.
                Glide.with(PersonalDataActivity.this).load(file).into(mAvatar);
                onInfoChanged();
            }
        });
    }

    private void saveInfo() {
        showLoading();
        // Both fields are trimmed and sent in one request, so each save rewrites the nickname and
        // the signature together.
        UserAPI.requestModifyInfo(mNickname.getText().toString().trim(), mSignature.getText().toString().trim(),
                new SimpleCallBack<BaseResult>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        ToastUtil.toastShortMessage(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        hideLoading();
                        onInfoChanged();
                    }
                });
    }

    /** 资料已修改：提示，并让"我的"页面重新加载 */
    private void onInfoChanged() {
        ToastUtil.toastShortMessage(R.string.modify_success);
        // Posts an event with no payload, so listeners learn only that user info changed and must
        // reload it themselves.
        MessageEventHelper.sendEmptyEvent(EventConstants.CODE_UPDATE_USERINFO);
    }
}
