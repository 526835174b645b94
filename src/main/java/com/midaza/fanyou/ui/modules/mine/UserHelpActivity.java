/*
 * Lists help questions with their answers. initData requests the list once from
 * ConfigAPI.getFeedbackList and turns each FeedbackInfo into a row map. The rows go to a
 * SimpleAdapter over the platform's two-line list item.
 */
package com.midaza.fanyou.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助信息：服务器返回的问题（bangzhu）与解答（fankui）
 */
public class UserHelpActivity extends BaseActivity {
    /**
     * Stays empty until the request succeeds, then gets a new adapter.
     */
    private ListView mList;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserHelpActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_help;
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.act_user_help_title_bar);
        titleBar.setTitle(R.string.help_information);
        titleBar.setOnLeftClickListener(v -> finish());
        mList = findViewById(R.id.act_user_help_list);
    }

    @Override
    public void initData() {
        showLoading();
        ConfigAPI.getFeedbackList(new SimpleCallBack<ResultsWrapper<FeedbackInfo>>() {
            @Override
            public void onError(ApiException e) {
                hideLoading();
                ToastUtil.toastShortMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultsWrapper<FeedbackInfo> result) {
                hideLoading();
                List<Map<String, String>> rows = new ArrayList<>();
                // Each item becomes one row: getBangzhu under key q and getFankui under key a.
                for (FeedbackInfo info : result.data) {
                    Map<String, String> row = new HashMap<>();
                    row.put("q", info.getBangzhu());
                    row.put("a", info.getFankui());
                    rows.add(row);
                }
                // The key array and the id array pair by position: q goes to text1 (first line)
                // and a to text2 (second line). Changing one array without the other swaps or
                // drops a line.
                mList.setAdapter(new SimpleAdapter(UserHelpActivity.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"q", "a"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        });
    }
}
