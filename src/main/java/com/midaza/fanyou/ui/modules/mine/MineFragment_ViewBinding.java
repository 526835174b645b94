/*
 * Connects MineFragment's views and clicks. The constructor finds each id in the source view,
 * assigns typed views to the fragment's fields, and attaches a debouncing listener to nine
 * clickable views; each listener forwards to onViewClick. It keeps its own reference to each
 * clickable view so unbind can detach the listeners later. unbind clears the fields and listeners
 * and can succeed only once; a second call throws IllegalStateException.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.widgets.RoundImageView;
import com.midaza.fanyou.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind is detected.
     */
    private MineFragment target;

    /**
     * These nine view fields exist only so unbind can remove the click listeners; nothing else
     * reads them.
     */
    private View circleFriendsView;

    private View scanView;

    private View deviceInfoView;

    private View settingsView;

    private View userInfoView;

    private View shareView;

    private View helpInformationView;

    private View gongzhongView;

    private View qianbaoView;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type, and puts the quoted description in the error message.
        target.txt_nickname = Utils.findRequiredViewAsType(source, R.id.frag_my_user_nickname_txt, "field 'txt_nickname'", TextView.class);
        target.img_portrait = Utils.findRequiredViewAsType(source, R.id.frag_my_user_portrait_img, "field 'img_portrait'", RoundImageView.class);
        // Rows that are both a field and a click target are found once as a plain View and then
        // cast, so the same instance gets the listener and fills the field.
        View view = Utils.findRequiredView(source, R.id.frag_my_circle_friends_root, "field 'root_friends' and method 'onViewClick'");
        target.root_friends = Utils.castView(view, R.id.frag_my_circle_friends_root, "field 'root_friends'", LineControllerView.class);
        circleFriendsView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
        // main-thread pass, so a fast double tap starts only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_my_scan_root, "field 'root_scan' and method 'onViewClick'");
        target.root_scan = Utils.castView(view, R.id.frag_my_scan_root, "field 'root_scan'", LineControllerView.class);
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_my_device_info_root, "field 'root_device' and method 'onViewClick'");
        target.root_device = Utils.castView(view, R.id.frag_my_device_info_root, "field 'root_device'", LineControllerView.class);
        deviceInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_my_settings_root, "field 'root_settings' and method 'onViewClick'");
        target.root_settings = Utils.castView(view, R.id.frag_my_settings_root, "field 'root_settings'", LineControllerView.class);
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.web_title_bar = Utils.findRequiredViewAsType(source, R.id.web_title_bar, "field 'web_title_bar'", TitleBarLayout.class);
        target.tv_mine_id = Utils.findRequiredViewAsType(source, R.id.tv_mine_id, "field 'tv_mine_id'", TextView.class);
        target.tv_qianming = Utils.findRequiredViewAsType(source, R.id.tv_qianming, "field 'tv_qianming'", TextView.class);

        // The remaining five ids have no fragment field; they are found only to attach the
        // listener and are kept for unbind.
        view = Utils.findRequiredView(source, R.id.frag_my_user_info_root, "method 'onViewClick'");
        userInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.mine_fenxiang, "method 'onViewClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.frag_my_help_information, "method 'onViewClick'");
        helpInformationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_gongzhong, "method 'onViewClick'");
        gongzhongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_qianbao, "method 'onViewClick'");
        qianbaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local variable before the field is cleared, so the fragment's
        // fields can still be reset after this.target becomes null.
        MineFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fragment's view fields go back to null, so code running after unbind sees null and
        // not stale views.
        target.txt_nickname = null;
        target.img_portrait = null;
        target.root_friends = null;
        target.root_scan = null;
        target.root_device = null;
        target.root_settings = null;
        target.web_title_bar = null;
        target.tv_mine_id = null;
        target.tv_qianming = null;

        // Removing each listener drops the view's link to the fragment through the listener. Each
        // saved view field is then cleared as well.
        circleFriendsView.setOnClickListener(null);
        circleFriendsView = null;
        scanView.setOnClickListener(null);
        scanView = null;
        deviceInfoView.setOnClickListener(null);
        deviceInfoView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
        userInfoView.setOnClickListener(null);
        userInfoView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        helpInformationView.setOnClickListener(null);
        helpInformationView = null;
        gongzhongView.setOnClickListener(null);
        gongzhongView = null;
        qianbaoView.setOnClickListener(null);
        qianbaoView = null;
    }
}
