/*
 * Integer codes that tag MessageEvent instances, grouped in bands: 1 to 6 for account, apply and
 * search events, then 0x100 chat, 0x200 friend, 0x300 group and 0x400 other. Subscribers tell
 * events apart only by these values, so each must stay unique.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

public class EventConstants {

    /**
     * The Constant code account.
     */
    public static final int CODE_ACCOUNT         = 1;
    /**
     * The Constant code update userinfo.
     */
    public static final int CODE_UPDATE_USERINFO = CODE_ACCOUNT + 1;

    /**
     * 未读申请
     */
    public static final int CODE_UNREAD_APPLY      = 3;
    public static final int CODE_UNREAD_APPLY_FRAG = CODE_UNREAD_APPLY + 1;
    /**
     * chat搜索！
     */
    public static final int CODE_CHAT_SEARCH       = 5;

    /**
     * The Constant code chat.
     */
    public static final int CODE_CHAT         = 0x100;
    /**
     * CODE_CHAT + 1 is 0x101, that is 257; the next two follow at 258 and 259.
     */
    public static final int CODE_CLEAR_RECORD = CODE_CHAT + 1;
    public static final int CODE_CLEAR_RECORDS  = CODE_CHAT + 2;

    public static final int CODE_DING_GROUP_MEMBER = CODE_CHAT + 3;

    public static final int CODE_FRIEND = 0x200;

    /**
     * The Constant code group.
     */
    public static final int CODE_GROUP      = 0x300;
    public static final int CODE_GROUP_INFO = CODE_GROUP + 1;
    public static final int CODE_GROUP_ICON = CODE_GROUP + 2;

    public static final int CODE_MEMBER_INFO = CODE_GROUP + 3;

    public static final int CODE_OTHER                  = 0x400;
    public static final int CODE_EDIT_FINISHED          = CODE_OTHER + 1;
    public static final int CODE_RELOAD_DYNAMIC         = CODE_OTHER + 2;
    public static final int CODE_RELOAD_DYNAMIC_ITEM    = CODE_OTHER + 3;
    public static final int CODE_START_LOADING          = CODE_OTHER + 4;
    public static final int CODE_STOP_LOADING           = CODE_OTHER + 5;
    /**
     * Outside the 0x400 band: its value is 6, right after CODE_CHAT_SEARCH.
     */
    public static final int CODE_FRIEND_APPLY_PASSED    = 6;
    /**
     * 0x400 + 0x101 gives 0x501, that is 1281.
     */
    public static final int CODE_EMPTY_SHOW_STATE       = CODE_OTHER + 0x101;
}
