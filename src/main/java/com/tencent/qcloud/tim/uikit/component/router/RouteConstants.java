/*
 * Shared keys and integer codes for route extras: the extra names that RouteDistributor puts into
 * navigation requests, the codes telling the search screen where it was opened from, and the codes
 * for person or group searches.
 */
package com.tencent.qcloud.tim.uikit.component.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RouteConstants {

    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_GROUP_ID = "extra_group_id";

    /**
     * Search origin codes run from 0 to 9 and travel as the EXTRA_FROM int, so each value must
     * stay distinct.
     */
    public static final int SEARCH_FROM_LOOKUP = 0;
    public static final int SEARCH_FROM_CONTACTS = 1;
    public static final int SEARCH_FROM_MEMBERS = 2;
    public static final int SEARCH_FROM_CONTACT_PERSON = 3;
    public static final int SEARCH_FROM_GROUP_CREATE_MEMBER = 4;
    public static final int SEARCH_FROM_GROUP_LIST = 5;
    public static final int SEARCH_FROM_FRIEND_LIST = 6;
    public static final int SEARCH_FROM_GROUP_INVITE_FRIEND_LIST= 7;
    public static final int SEARCH_FROM_GROUP_DELETE_FRIEND_LIST= 8;
    public static final int SEARCH_FROM_GROUP_DING_MEMBER_LIST= 9;

    public static final int TYPE_PERSON = 1;
    public static final int TYPE_GROUP = 2;

    /**
     * Both annotations have no members and source retention, so they document which int codes a
     * parameter expects but leave nothing at run time.
     */
    @Target({ElementType.PARAMETER, ElementType.METHOD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchFrom {
    }

    @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
