/*
 * Searches the server by keyword for users or, in SEARCH_GROUP mode, groups. The "from" and "mode"
 * extras go straight into the SearchDataSource. mResults is kept in step with the adapter's text
 * rows, so a tapped row opens ProfileActivity with the matching bean and the same "from". A search
 * starts from the keyboard's search key or the button; an empty keyword does nothing.
 */
package com.midaza.fanyou.ui.modules.menu.old;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.modules.contact.ProfileActivity;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.shared.text.helper.TextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a user (mode FIND) or a group (mode SEARCH_GROUP) on the server by its code; a result opens
 * its profile.
 */
public class SearchOldActivity extends BaseActivity {
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_MODE = "mode";

    /**
     * Same order as the adapter rows; index i in both is the same result.
     */
    private final List<ContactItemBean> mResults = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;

    public static void start(Activity activity, int from, int mode) {
        Intent intent = new Intent(activity, SearchOldActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_old;
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.search_old_title_bar);
        // A missing mode counts as FIND, and any mode other than SEARCH_GROUP gets the add-friend
        // title.
        boolean group = getIntent().getIntExtra(EXTRA_MODE, LookupOldActivity.FIND) == LookupOldActivity.SEARCH_GROUP;
        titleBar.setTitle(group ? R.string.add_group : R.string.add_friend);
        titleBar.getLeftIcon().setOnClickListener(v -> finish());
        mInput = findViewById(R.id.search_old_input);
        mInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search();
            // Returns true only for the search key, so other editor actions keep their default
            // handling.
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
        findViewById(R.id.search_old_btn).setOnClickListener(v -> search());
        ListView list = findViewById(R.id.search_old_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                ProfileActivity.start(this, mResults.get(position), getIntent().getIntExtra(EXTRA_FROM, 0)));
    }

    @Override
    public void initData() {
    }

    private void search() {
        String keyword = TextHelper.textOf(mInput);
        // An empty keyword is ignored and the earlier results stay.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Missing extras give 0 for "from" and FIND for the mode.
        SearchDataSource source = new SearchDataSource(getIntent().getIntExtra(EXTRA_FROM, 0), getIntent().getIntExtra(EXTRA_MODE, LookupOldActivity.FIND));
        source.setKeyword(keyword).subscribe(new DataLoadCallback<ResultsWrapper<?>>() {
            @Override
            public void onDataLoaded(ResultsWrapper<?> data) {
                // Both lists are cleared together so they stay in step and each search replaces
                // the last.
                mResults.clear();
                mAdapter.clear();
                if (data.data != null) {
                    for (Object o : data.data) {
                        // Group results become group beans; every other item is cast to
                        // LocalUserInfo.
                        ContactItemBean bean = o instanceof LocalGroupInfo ? LocalizeHelper.convertGroupInfo((LocalGroupInfo) o)
                                : LocalizeHelper.convertFriendInfo((LocalUserInfo) o);
                        mResults.add(bean);
                        // A row reads as nickname, two spaces, then code, for example "A  123".
                        mAdapter.add(bean.getNickname() + "  " + bean.getLocalCode());
                    }
                }
                // A reply with no usable items shows "no result" and leaves the list empty.
                if (mResults.isEmpty()) ToastUtil.toastShortMessage(getString(R.string.search_no_result));
            }

            @Override
            public void onLoadFailed(int code, @Nullable String msg, @Nullable Exception exception) {
                // On failure the old rows stay and only the message is shown.
                ToastUtil.toastShortMessage(msg);
            }

            @Override
            public void onNoMoreData() {
                // An empty reply only shows a toast; the earlier rows stay.
                ToastUtil.toastShortMessage(getString(R.string.search_no_result));
            }
        });
    }
}
