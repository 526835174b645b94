/*
 * Base for the app's fragments. onCreateView inflates getLayoutId's layout without attaching it,
 * binds ButterKnife to it and calls initView, and onDestroyView unbinds. Showing and hiding the
 * loading box is passed to the host activity when it is a TXBaseActivity, and does nothing
 * otherwise, including when no activity is attached.
 */
package com.midaza.fanyou.components.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：布局与 ButterKnife 绑定，加载框交给宿主页面
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    private Unbinder mUnbinder;

    public abstract int getLayoutId();

    public abstract void initView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false because the fragment manager attaches the returned view to the container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // initView runs inside onCreateView, before onViewCreated.
        initView();
        return view;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public void showLoading() {
        if (getActivity() instanceof TXBaseActivity) {
            ((TXBaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof TXBaseActivity) {
            ((TXBaseActivity) getActivity()).hideLoading();
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds while the view still exists; the fragment may outlive its view and get a new one
        // later.
        mUnbinder.unbind();
        super.onDestroyView();
    }
}
