/*
 * Gives SearchActivity a new group-list search source for each keyword and asks it to list all
 * groups when the keyword is empty.
 */
package com.midaza.fanyou.ui.modules.contact;

import com.midaza.fanyou.ui.modules.search.SearchActivity;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.tencent.qcloud.tim.uikit.component.source.DataSource;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;

/**
 * 我的群聊：列出我所在的群，可按群名筛选；点群进群聊
 */
public class GroupListActivity extends SearchActivity {
    @Override
    protected DataSource<?> newSource(String keyword) {
        // A fresh source is built per keyword, so no search state is shared between queries.
        return new SearchDataSource(RouteConstants.SEARCH_FROM_GROUP_LIST, RouteConstants.TYPE_GROUP).setKeyword(keyword);
    }

    @Override
    protected boolean listsAllWhenEmpty() {
        return true;
    }
}
