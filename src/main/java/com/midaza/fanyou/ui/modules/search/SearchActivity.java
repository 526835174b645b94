/*
 * Searches on each keystroke: the text watcher passes the trimmed text to search, which empties
 * the result list and, if the keyword is not empty or a subclass lists everything, builds a source
 * with newSource and subscribes to it through load. Load turns each returned item into a
 * ContactItemBean, appends it to mResults and refreshes the adapter and the empty view. The scroll
 * listener reloads the current source when the last row shows and the last page said more follow.
 * mSource ties these together: callbacks from a source that a newer search replaced are ignored.
 * Subclasses change what is searched through newSource and listsAllWhenEmpty.
 */
package com.midaza.fanyou.ui.modules.search;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.modules.contact.ContactFragment;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.DataSource;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactAdapter;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页：输入关键字，按来源（extra_from）和类型（extra_type）在服务器上搜索并列出结果，滑到底加载下一页；
 * 点群进聊天，点人进资料页
 */
@Route(path = "/app/search")
public class SearchActivity extends BaseActivity {
    private EditText mKeyword;
    /**
     * Shown only after a load ends with no results; it is hidden while a search is pending.
     */
    private View mEmpty;
    private final ContactAdapter mAdapter = new ContactAdapter();
    /**
     * The adapter always shows this list, which search clears and each loaded page appends to.
     */
    private final List<ContactItemBean> mResults = new ArrayList<>();
    /**
     * The source of the latest search, or null when the keyword is empty and nothing is listed;
     * load's callbacks compare against it to drop stale replies.
     */
    private DataSource<?> mSource;
    /**
     * True only after a single-page reply whose isLast() was false; it is reset before each
     * next-page load, so one scroll to the end makes one request.
     */
    private boolean mHasMore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        mKeyword = findViewById(R.id.search_keyword);
        mEmpty = findViewById(R.id.search_empty);
        findViewById(R.id.search_cancel).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.search_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(mAdapter.getItem(position)));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // total > 0 keeps an empty list from counting as scrolled to the end; e.g. first
                // 10, visible 10, total 20 gives 20 >= 20 and loads. mHasMore is only true after a
                // page from the current source, so mSource is set here.
                if (mHasMore && total > 0 && first + visible >= total) {
                    // Cleared before the request so further onScroll calls at the bottom start
                    // nothing until the reply sets it again.
                    mHasMore = false;
                    mSource.clear();
                    load(mSource);
                }
            }
        });
        mKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so whitespace alone counts as an empty keyword.
                search(s.toString().trim());
            }
        });
    }

    @Override
    public void initData() {
        String content = getIntent().getStringExtra("content");
        // Setting the text fires afterTextChanged, which runs the search, so no explicit call is
        // needed; with no extra, only subclasses that list everything search now.
        if (content != null) {
            mKeyword.setText(content);
        } else if (listsAllWhenEmpty()) {
            search("");
        }
    }

    /**
     * 关键字为空时是否列出全部（我的群聊），而不是什么都不列
     */
    protected boolean listsAllWhenEmpty() {
        return false;
    }

    /**
     * 按调用方给的来源与类型搜索
     */
    protected DataSource<?> newSource(String keyword) {
        // Missing extras fall back to searching contacts for people.
        return new SearchDataSource(getIntent().getIntExtra(RouteConstants.EXTRA_FROM, RouteConstants.SEARCH_FROM_CONTACTS),
                getIntent().getIntExtra(RouteConstants.EXTRA_TYPE, RouteConstants.TYPE_PERSON)).setKeyword(keyword);
    }

    private void search(String keyword) {
        // Cleared and rebound before anything loads, so the previous keyword's rows vanish at
        // once.
        mResults.clear();
        mAdapter.setDataSource(mResults);
        mEmpty.setVisibility(View.GONE);
        mHasMore = false;
        // Dropping the old source first makes its late callbacks fail the source check in load.
        mSource = null;
        // An empty keyword loads nothing unless a subclass opts in, leaving an empty list with the
        // empty view hidden.
        if (!keyword.isEmpty() || listsAllWhenEmpty()) {
            mSource = newSource(keyword);
            load(mSource);
        }
    }

    @SuppressWarnings("unchecked")
    private void load(DataSource<?> source) {
        ((DataSource<Object>) source).subscribe(new DataLoadCallback<Object>() {
            @Override
            public void onDataLoaded(Object data) {
                // Replies from a replaced source are dropped; e.g. typing "ab" then "abc" discards
                // a late reply for "ab".
                if (source != mSource) return;
                List<ResultsWrapper<?>> pages = new ArrayList<>();
                // A single ResultsWrapper is one page and says whether more follow. Any other
                // payload is taken as a list of pages, and then mHasMore stays false, so no next
                // page is requested.
                if (data instanceof ResultsWrapper) {
                    pages.add((ResultsWrapper<?>) data);
                    mHasMore = !((ResultsWrapper<?>) data).isLast();
                } else {
                    pages.addAll((List<ResultsWrapper<?>>) data);
                }
                for (ResultsWrapper<?> page : pages) {
                    // Items are appended, so a next page adds rows below those already shown.
                    for (Object item : page.data) mResults.add(toBean(item));
                }
                show();
            }

            @Override
            public void onLoadFailed(int code, String msg, Exception exception) {
                if (source != mSource) return;
                // The rows already loaded stay; show only refreshes the adapter and the empty
                // view.
                ToastUtil.toastShortMessage(msg);
                show();
            }

            @Override
            public void onNoMoreData() {
                // Nothing new to add; refreshing lets the empty view reflect the final list.
                if (source == mSource) show();
            }
        });
    }

    private void show() {
        mAdapter.setDataSource(mResults);
        mEmpty.setVisibility(mResults.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static ContactItemBean toBean(Object item) {
        if (item instanceof LocalGroupInfo) return LocalizeHelper.convertGroupInfo((LocalGroupInfo) item);
        if (item instanceof LocalMemberInfo) return LocalizeHelper.convertLocalMemberInfo((LocalMemberInfo) item);
        if (item instanceof GroupInviteMemberData) return LocalizeHelper.convertInviteMemberData((GroupInviteMemberData) item);
        // Anything not matched above is cast to LocalUserInfo, so a source must deliver only these
        // four item types.
        return LocalizeHelper.convertFriendInfo((LocalUserInfo) item);
    }

    private void open(ContactItemBean bean) {
        // Groups open a group chat titled with the item's nickname. Every other item opens the
        // screen named by ContactFragment.PROFILE, with the bean as content and type 1.
        if (bean.isGroup()) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
            chatInfo.setId(bean.getId());
            chatInfo.setChatName(bean.getNickname());
            RouteDistributor.navigateToChat(this, chatInfo);
        } else {
            startActivity(new Intent().setClassName(this, ContactFragment.PROFILE)
                    .putExtra("content", bean).putExtra("type", 1));
        }
    }

    public List<ContactItemBean> getResults() {
        // Returns the live list, not a copy; it changes with every search and page.
        return mResults;
    }
}
