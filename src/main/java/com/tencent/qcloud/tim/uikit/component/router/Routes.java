/*
 * Navigation targets, each with a title and the ARouter path that RouteDistributor builds; the
 * two-argument constructor sets type to 0, which every listed entry uses.
 */
package com.tencent.qcloud.tim.uikit.component.router;

public enum Routes {
    MAIN("main", "/app/main"),
    LOGIN("login", "/app/login"),
    CHAT("chat", "/app/chat"),

    SEARCH("search", "/app/search"),

    SEARCH_CONTACT("search_contact", "/app/contact_search");

    public String title;
    public String path;
    public int type;

    Routes(String title, String path) {
        this(title, path, 0);
    }

    Routes(String title, String path, int type) {
        this.title = title;
        this.path = path;
        this.type = type;
    }
}
