/*
 * Lets the user search contacts by keyword and tick or untick results, building a map of picked
 * members keyed by contact id that starts as a copy of the caller's picks. start copies the
 * caller's map into the launch intent, and initView loads it into mSelected. The adapter is given
 * that same map as its select source, so earlier picks show as ticked. The right title returns the
 * whole map and closes; the back icon closes with no result. Each search replaces the rows shown.
 */
package com.midaza.fanyou.ui.modules.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactAdapter;

import app.shared.text.helper.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds friends by account or nickname to add to (or drop from) the members of a new group; the
 * selection goes back under "select_list" with code 519.
 */
public class ChatCreateSearchActivity extends BaseActivity {
    public static final int CODE_SELECT = 519;
    public static final String EXTRA_SELECT_LIST = "select_list";

    /**
     * Keyed by contact id, so picking one contact twice keeps a single entry; the adapter reads
     * this same map, so both see every change.
     */
    private final HashMap<String, ContactItemBean> mSelected = new HashMap<>();
    private final ContactAdapter mAdapter = new ContactAdapter();
    private EditText mInput;

    public static void start(Activity activity, Map<String, ContactItemBean> selected) {
        Intent intent = new Intent(activity, ChatCreateSearchActivity.class);
        // The map is copied into a HashMap because putExtra needs a Serializable value, which the
        // Map interface is not.
        intent.putExtra(EXTRA_SELECT_LIST, new HashMap<>(selected));
        activity.startActivityForResult(intent, CODE_SELECT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_old;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        // Null when the screen is started without the extra; the selection then starts empty.
        Map<String, ContactItemBean> selected = (Map<String, ContactItemBean>) getIntent().getSerializableExtra(EXTRA_SELECT_LIST);
        if (selected != null) mSelected.putAll(selected);
        TitleBarLayout titleBar = findViewById(R.id.search_old_title_bar);
        titleBar.setTitle(R.string.invite_friends);
        titleBar.setTitle(R.string.confirm, ITitleBarLayout.POSITION.RIGHT);
        titleBar.getLeftIcon().setOnClickListener(v -> finish());
        titleBar.getRightTitle().setOnClickListener(v -> {
            // The result code is 519, not RESULT_OK, and the live map is sent as it stands when
            // confirm is pressed.
            setResult(CODE_SELECT, new Intent().putExtra(EXTRA_SELECT_LIST, mSelected));
            finish();
        });
        mInput = findViewById(R.id.search_old_input);
        findViewById(R.id.search_old_btn).setOnClickListener(v -> search());
        mAdapter.setSelectable(true);
        mAdapter.setSelectSource(mSelected);
        ListView list = findViewById(R.id.search_old_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ContactItemBean bean = mAdapter.getItem(position);
            // What toggle returns decides the map change: true puts the contact in, false takes it
            // out, so the map follows the ticks.
            if (mAdapter.toggle(bean)) mSelected.put(bean.getId(), bean);
            else mSelected.remove(bean.getId());
        });
    }

    @Override
    public void initData() {
    }

    private void search() {
        // The keyword is whatever the input holds; unlike the other search screen, an empty
        // keyword is not stopped here.
        new SearchDataSource(RouteConstants.SEARCH_FROM_CONTACTS, 0).setKeyword(TextHelper.textOf(mInput)).subscribe(new DataLoadCallback<ResultsWrapper<?>>() {
            @Override
            public void onDataLoaded(ResultsWrapper<?> data) {
                List<ContactItemBean> list = new ArrayList<>();
                if (data.data != null) {
                    // Every result is cast to LocalUserInfo and turned into a contact bean before
                    // it is listed.
                    for (Object o : data.data) list.add(LocalizeHelper.convertFriendInfo((LocalUserInfo) o));
                }
                mAdapter.setDataSource(list);
            }

            @Override
            public void onLoadFailed(int code, @Nullable String msg, @Nullable Exception exception) {
            }

            @Override
            public void onNoMoreData() {
                // An empty reply clears the list instead of keeping old rows.
                mAdapter.setDataSource(new ArrayList<>());
            }
        });
    }
}
