/*
 * Lists the phone's contacts, sorted for an index bar. Tapping one asks the server which user owns
 * that number and opens their profile. initView builds the adapter over phoneList. initData checks
 * the contact permissions and calls loadContacts, either at once or from the granted callback.
 * loadContacts fills that same list in place, sorts it and notifies the adapter. Because
 * loadContacts uses the adapter, it relies on initView having run first. A tap shows loading while
 * UserAPI checks the number, then hides it on either outcome.
 */
package com.midaza.fanyou.ui.modules.menu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.PhoneDto;
import com.tencent.qcloud.tim.uikit.bean.PhoneUserDto;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper.IIndexBarDataHelper;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper.IndexBarDataHelperImpl;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.PhoneUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.modules.contact.ProfileActivity;

import app.core.ui.modules.menu.adapter.ContactPersonAdapter;

import app.permission.PermissionCallback;
import app.permission.PermissionsKt;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ContactPersonActivity extends BaseActivity {
    @BindView(R.id.act_contact_person_title_bar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.act_contact_person_list)
    public ListView mListView;

    /**
     * Shared by the adapter, loadContacts and the item-click handler. The list object is never
     * replaced, so the adapter always sees the current contents.
     */
    private List<PhoneDto> phoneList = new ArrayList<>();
    private IIndexBarDataHelper indexBarHelper;
    private ContactPersonAdapter adapter;


    public static void launch(Context context) {

        Intent intent = new Intent(context, ContactPersonActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_person;
    }

    @Override
    public void initView() {
        mTitleBarLayout.getLeftIcon().setOnClickListener(view -> onLeftIconClick(view));
        mTitleBarLayout.setTitle(R.string.phone_contact);
        adapter = new ContactPersonAdapter(phoneList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> onContactItemClick(parent, view, position, id));
    }

    private void onLeftIconClick(View view) {
        finish();
    }

    /**
     * 点击联系人
     */
    private void onContactItemClick(AdapterView parent, View view, int position, long id) {
        // The list position indexes phoneList directly. This holds because the adapter displays
        // this same list in its sorted order.
        checkUserExists(phoneList.get(position).getTelPhone());
    }


    /**
     * Returns false at the first permission not granted. An empty array returns true.
     */
    private boolean checkPermissions(String[] permissions){
        for (String permission : permissions){
            if(ContextCompat.checkSelfPermission(ContactPersonActivity.this, permission) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also hands the results to EasyPermissions, with this activity as the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * A request is made only when both the device and the app's target SDK are at least M. If the
     * package lookup fails, targetSdkVersion stays 0, so nothing is requested. Request code 1 is
     * used, and already-granted permissions cause an early return.
     */
    public void requestContactPermissions() {
        String[] perms = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M){
            if(checkPermissions(perms)){
                return;
            }else{
                ActivityCompat.requestPermissions(this, perms, 1);
            }
        }else{
            return;
        }

    }

    private void checkUserExists(String phone) {
        showLoading();
        // Loading stays visible until one of the two callbacks hides it. An error is shown as a
        // short toast with the exception's message.
        UserAPI.checkUserExist(phone, new SimpleCallBack<ResultWrapper<PhoneUserDto>>() {

            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<PhoneUserDto> result) {
                hideLoading();
                PhoneUserDto dto = result.data;
                ChatInfo info = new ChatInfo();
                // The id returned by the server becomes the chat id. The profile opens with
                // setFriend(false) and 1 as ProfileActivity's third argument.
                info.setId(dto.getTengxuncode());
                info.setFriend(false);
                ProfileActivity.start(ContactPersonActivity.this, info, 1);
            }
        });
    }


    /**
     * 点击标题栏返回按钮时关闭页面
     */
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        // Contacts are read once the permission is granted, at once or after the request.
        if (PermissionsKt.checkPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                loadContacts();
            }
        }, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)) {
            loadContacts();
        }
    }

    private void loadContacts() {
        PhoneUtil phoneUtil = new PhoneUtil(this);
        // A null result leaves the list unchanged. Entries are appended without clearing, so every
        // call adds the contacts again.
        if (null != phoneUtil.getPhone()) {
            phoneList.addAll(phoneUtil.getPhone());
        }
        indexBarHelper = new IndexBarDataHelperImpl();
        // The list is sorted in place before the notify, so the rows and the index bar follow the
        // sorted order.
        indexBarHelper.sortSourceDatas(phoneList);
        adapter.notifyDataSetChanged();
    }
}
