/*
 * Keeps the newest MessageInfo for each string id in an in-memory least-recently-used cache. One
 * shared instance is created when the nested holder class is first loaded. A null id is ignored by
 * cacheLastMsg and removeLastMsg, and makes getLastMsg return null.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import androidx.collection.LruCache;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class LastMessageRepository {

    //缓存最近的最多100个会话的最新消息
    public final static int MAX_CACHE_SIZE = 100;

    /**
     * The size counts entries, so storing the 101st distinct id evicts the least recently used
     * one.
     */
    private LruCache<String, MessageInfo> mMemoryCache;

    public static LastMessageRepository getInstance() {
        return LastMessageRepository.InstanceHolder.sInstance;
    }

    public void cacheLastMsg(String id, MessageInfo messageInfo) {
        if (id == null)
            return;
        mMemoryCache.put(id, messageInfo);
    }

    public MessageInfo getLastMsg(String id) {
        if (id == null)
            return null;
        return mMemoryCache.get(id);
    }

    public void removeLastMsg(String id) {
        if (id == null)
            return;
        mMemoryCache.remove(id);
    }
    private LastMessageRepository() {
        mMemoryCache = new LruCache<>(MAX_CACHE_SIZE);
    }

    public static class InstanceHolder {
        private static LastMessageRepository sInstance = new LastMessageRepository();

        private InstanceHolder() {
        }
    }
}
