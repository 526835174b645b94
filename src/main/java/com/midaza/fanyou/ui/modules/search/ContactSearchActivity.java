/*
 * Runs the inherited search screen against two server searches at once: contacts as people and the
 * group list as groups. Both get the same keyword and are merged by ListDataSource into one
 * source.
 */
package com.midaza.fanyou.ui.modules.search;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.tencent.qcloud.tim.uikit.component.source.DataSource;
import com.tencent.qcloud.tim.uikit.component.source.ListDataSource;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;

/**
 * 会话页的搜索：同时按名称搜好友和群
 */
@Route(path = "/app/contact_search")
public class ContactSearchActivity extends SearchActivity {
    @Override
    protected DataSource<?> newSource(String keyword) {
        // Only the person and group types are searched, so one keyword lists matching friends and
        // groups together.
        return ListDataSource.<ResultsWrapper<?>>create(
                new SearchDataSource(RouteConstants.SEARCH_FROM_CONTACTS, RouteConstants.TYPE_PERSON).setKeyword(keyword),
                new SearchDataSource(RouteConstants.SEARCH_FROM_GROUP_LIST, RouteConstants.TYPE_GROUP).setKeyword(keyword));
    }
}
