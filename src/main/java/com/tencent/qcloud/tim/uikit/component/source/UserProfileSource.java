/*
 * Loads one user's contact data as a ContactItemBean, choosing between friend info and the plain
 * user profile. On subscription it loads friend info directly when constructed as a friend;
 * otherwise it first asks UserAPI.checkFriend and picks the load from the answer. Both loads
 * convert the SDK object through LocalizeHelper and report it with setResult, or report errors
 * with setFailure; subscribe(MutableLiveData) turns those outcomes into posted values.
 */
package com.tencent.qcloud.tim.uikit.component.source;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import org.jetbrains.annotations.Nullable;

public class UserProfileSource extends DataSource<ContactItemBean> {
    /**
     * The user ID passed to every UserAPI call.
     */
    private final String mTXCode;

    /**
     * When true, onSubscription skips the friend check.
     */
    private boolean mIsFriend;

    public UserProfileSource(@NonNull String userID, boolean isFriend) {
        mTXCode = userID;
        mIsFriend = isFriend;
    }

    private void loadFriendInfo() {
        UserAPI.getFriendInfo(mTXCode, new V2TIMValueCallback<V2TIMFriendInfo>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                setFailure(code, desc, null);
            }

            @Override
            public void onSuccess(V2TIMFriendInfo friendInfo) {
                ContactItemBean contactItemBean = LocalizeHelper.convertTIMFriend(friendInfo);
                // Logs the raw friend info together with the converted do-not-disturb flag.
                Log.i("userProfileSource", "好友资料： " + friendInfo.toString() + "\n" + " 好友自定义字段： " + contactItemBean.isDisturb());
                setResult(contactItemBean, true);
            }
        });
    }

    private void loadUserProfile() {
        UserAPI.getUserProfile(mTXCode, new V2TIMValueCallback<V2TIMUserFullInfo>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                setFailure(code, desc, null);
            }

            @Override
            public void onSuccess(V2TIMUserFullInfo userFullInfo) {
                ContactItemBean contactItemBean = LocalizeHelper.convertTIMUser(userFullInfo);
                setResult(contactItemBean, true);
            }
        });
    }

    @Override
    public void onSubscription() {
        if (mIsFriend) {
            loadFriendInfo();
        } else {
            UserAPI.checkFriend(mTXCode, new SingleCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
                    if (value) {
                        loadFriendInfo();
                    } else {
                        loadUserProfile();
                    }
                }
            });
        }
    }

    /**
     * Adapts the load callbacks to LiveData: a failure posts null, so observers must treat null as
     * an error, and onNoMoreData posts nothing. postValue lets these callbacks run off the main
     * thread.
     */
    public void subscribe(final MutableLiveData<ContactItemBean> liveData) {
        subscribe(new DataLoadCallback<ContactItemBean>() {
            @Override
            public void onLoadFailed(int code, @Nullable String desc, @Nullable Exception e) {
                liveData.postValue(null);
            }

            @Override
            public void onDataLoaded(ContactItemBean data) {
                liveData.postValue(data);
            }

            @Override
            public void onNoMoreData() {
            }
        });
    }
}
