/*
 * A paged search source that picks a backend list endpoint from the search origin given at
 * construction, then posts the current keyword and page number to it. setKeyword stores the
 * keyword and resets paging. onSubscription then sends the request through one of six private
 * methods. Each method posts form parameters with access-token and timestamp options, parses the
 * response string into a ResultsWrapper typed for that result kind, and reports either setResult
 * with the wrapper's last-page flag or setFailure. nextPage is shared by all searches and moves
 * forward only on a successful response; groupId and role must be set before the member searches
 * run.
 */
package com.tencent.qcloud.tim.uikit.component.source

import android.util.Log

import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.model.HttpParams
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants

/**
 * from chooses the endpoint in onSubscription; type is read only for SEARCH_FROM_LOOKUP, where it
 * chooses between group and user lookup.
 */
class SearchDataSource(private val from: Int, private val type: Int) :
    DataSource<ResultsWrapper<*>>() {
    /**
     * Changed only through setKeyword, so every keyword change also restarts paging.
     */
    private var keyword = ""
    /**
     * Sent as pageNo on every request. It starts at 1, setKeyword resets it to 1, and each
     * successful response replaces it with wrapper.next.
     */
    var nextPage = 1
    /**
     * Sent as qunid by findGroupMembers, getInviteMemberList and findGroupDeleteMembers, so it
     * must be assigned before those origins are searched.
     */
    var groupId: String = ""
    /**
     * Defaults to the owner's role, so findGroupDeleteMembers lists both shenfen 2 and 3 unless a
     * caller sets the admin's.
     */
    var role = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER

    companion object{
        private const val TAG = "SearchDataSource"
    }

    /**
     * 按搜索来源选择对应的接口
     */
    override fun onSubscription() {
        // There is no else branch: an unlisted from value sends no request and reports neither a
        // result nor a failure. Three origins share findFriends and its endpoint.
        when (from) {
            RouteConstants.SEARCH_FROM_LOOKUP -> findMore(keyword, type)
            RouteConstants.SEARCH_FROM_CONTACTS -> findFriends(keyword)
            RouteConstants.SEARCH_FROM_MEMBERS -> findGroupMembers(keyword)
            RouteConstants.SEARCH_FROM_CONTACT_PERSON -> findFriends(keyword)
            RouteConstants.SEARCH_FROM_GROUP_LIST -> findGroupList(keyword)
            RouteConstants.SEARCH_FROM_FRIEND_LIST -> findFriends(keyword)
            RouteConstants.SEARCH_FROM_GROUP_INVITE_FRIEND_LIST -> getInviteMemberList(keyword)
            RouteConstants.SEARCH_FROM_GROUP_DELETE_FRIEND_LIST -> findGroupDeleteMembers(keyword, role)
        }
    }

    /**
     * Returns this so calls can be chained. Resetting nextPage makes a new keyword start from the
     * first page instead of the page the previous keyword reached.
     */
    fun setKeyword(value: String): SearchDataSource {
        this.nextPage = 1
        this.keyword = value
        return this
    }

    /**
     * 搜索好友
     */
    private fun findFriends(keyword: String) {

        val params = HttpParams()
        // The current time in milliseconds is sent under key "1", so each call carries a different
        // value; getInviteMemberList is the only search that leaves it out.
        params.put("1", System.currentTimeMillis())
        params.put("zhanghaoornicheng", keyword)
        params.put("pageNo", nextPage)

        val request = EasyHttp.post("/apphaoyou/haoyoulist")
            .params(params)
            .accessToken(true)
            .timeStamp(true)
        request.execute(object :
            SimpleCallBack<String>() {
            // Transport and API errors go straight to setFailure with the exception attached;
            // nextPage is left unchanged.
            override fun onError(e: ApiException) {
                Log.d(
                    TAG,
                    "findFriends===onError== code = " + e.code + "==" + e.message + "==" + e
                )
                setFailure(e.code, e.message, e)
            }

            override fun onSuccess(t: String) {
                Log.i(
                    TAG,
                    "findFriends===onSuccess==" + t + "=="
                )
                // The empty anonymous subclass records LocalUserInfo as the generic argument of
                // its superclass, so the element type is present at runtime, and obtain parses t
                // into the wrapper.
                val wrapper = object : ResultsWrapper<LocalUserInfo>() {}.obtain(t)
                // A refused page is reported as a failure; the page counter moves only on success,
                // so a failed page is requested again on the next load.
                if (wrapper.isSuccess) setResult(wrapper, wrapper.isLast) else setFailure(wrapper.code, wrapper.msg)
                if (wrapper.isSuccess) {
                    nextPage = wrapper.next
                }
            }
        })
    }

    /**
     * 查询群的群成员
     */
    private fun findGroupMembers(keyword: String) {

        val params = HttpParams()
        params.put("1", System.currentTimeMillis())
        params.put("nichengorcode", keyword)
        params.put("pageNo", nextPage)
        // The group filter comes from the groupId field, not from a parameter, so its value is
        // whatever the caller assigned last.
        params.put("qunid", groupId)

        val request = EasyHttp.post("/appqunchengyuan/list")
            .params(params)
            .accessToken(true)
            .timeStamp(true)

        request.execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                Log.d(
                    TAG,
                    "===onError== code = " + e.code + "==" + e.message + "==" + e
                )
                setFailure(e.code, e.message, e)
            }

            override fun onSuccess(t: String) {
                Log.i(
                    TAG,
                    "===onSuccess==" + t + "=="
                )
                // Same flow as findFriends: a refused page becomes a failure, and only an accepted
                // page moves nextPage on.
                val wrapper = object : ResultsWrapper<LocalMemberInfo>() {}.obtain(t)
                if (wrapper.isSuccess) setResult(wrapper, wrapper.isLast) else setFailure(wrapper.code, wrapper.msg)
                if (wrapper.isSuccess) {
                    nextPage = wrapper.next
                }
            }
        })
    }

    /**
     * 群聊添加好友，查询联系人列表数据
     */
    private fun getInviteMemberList(keyword: String) {
        val params = HttpParams()
        // This request has no timestamp under key "1", unlike the other searches; its keyword is
        // sent under the same key that findFriends uses.
        params.put("pageNo", nextPage)
        params.put("qunid", groupId)
        params.put("zhanghaoornicheng", keyword)
        val request =
            EasyHttp.post("/appqunchengyuan/haoyounotqun").params(params).accessToken(
                true
            ).timeStamp(true)
        request.execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                Log.d(
                    TAG,
                    "findGroupList===onError== code = " + e.code + "==" + e.message + "==" + e
                )
                setFailure(e.code, e.message, e)
            }

            override fun onSuccess(t: String) {
                Log.i(
                    TAG,
                    "findGroupList===onSuccess==" + t + "=="
                )
                // Parsed as GroupInviteMemberData rather than LocalUserInfo, even though the
                // keyword matches by account or nickname like the friend search.
                val wrapper = object : ResultsWrapper<GroupInviteMemberData>() {}.obtain(t)
                if (wrapper.isSuccess) setResult(wrapper, wrapper.isLast) else setFailure(wrapper.code, wrapper.msg)
                if (wrapper.isSuccess) {
                    nextPage = wrapper.next
                }
            }
        })
    }

    /**
     * 搜索群
     */
    private fun findGroupList(keyword: String) {

        val params = HttpParams()
        params.put("1", System.currentTimeMillis())
        params.put("pageNo", nextPage)
        // Groups are filtered by name here, while findMore with TYPE_GROUP filters them by code on
        // a different endpoint.
        params.put("qunming", keyword)

        val request = EasyHttp.post("/appqun/list")
            .params(params)
            .accessToken(true)
            .timeStamp(true)

        request.execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                Log.d(
                    TAG,
                    "findGroupList===onError== code = " + e.code + "==" + e.message + "==" + e
                )
                setFailure(e.code, e.message, e)
            }

            override fun onSuccess(t: String) {
                Log.i(
                    TAG,
                    "findGroupList===onSuccess==" + t + "=="
                )
                val wrapper = object : ResultsWrapper<LocalGroupInfo>() {}.obtain(t)
                if (wrapper.isSuccess) setResult(wrapper, wrapper.isLast) else setFailure(wrapper.code, wrapper.msg)
                if (wrapper.isSuccess) {
                    nextPage = wrapper.next
                }
            }
        })
    }


    /**
     * 按账号搜索群（type 为 2）或好友
     */
    private fun findMore(keyword: String, type: Int) {

        val params = HttpParams()
        params.put("1", System.currentTimeMillis())
        params.put("pageNo", nextPage)

        val url: String
        // Only TYPE_GROUP takes the group branch; any other type value falls through to the user
        // lookup. Example: type TYPE_GROUP with keyword k posts quncode=k to /appqun/qunlist.
        if (type == RouteConstants.TYPE_GROUP) {
            url = "/appqun/qunlist"
            params.put("quncode", keyword)
        } else {
            url = "/apphaoyou/list"
            params.put("zhanghao", keyword)
        }

        val request = EasyHttp.post(url)
            .params(params)
            .accessToken(true)
            .timeStamp(true)
        request.execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                Log.d(
                    TAG,
                    "findContacts===onError== code = " + e.code + "==" + e.message + "==" + e
                )
                setFailure(e.code, e.message, e)
            }

            override fun onSuccess(t: String) {
                Log.i(
                    TAG,
                    "findContacts===onSuccess==" + t + "=="
                )
                // The parse type is chosen by the same type check as the URL, so a group response
                // is read as LocalGroupInfo and a user response as LocalUserInfo.
                var wrapper: ResultsWrapper<*>
                if (type == RouteConstants.TYPE_GROUP) {
                    wrapper = object : ResultsWrapper<LocalGroupInfo>() {}.obtain(t)
                } else {
                    wrapper = object : ResultsWrapper<LocalUserInfo>() {}.obtain(t)
                }
                // The wrapper is star-projected here, so only its status, paging and message
                // fields are read; the typed items are passed on unchanged inside it.
                if (wrapper.isSuccess) setResult(wrapper, wrapper.isLast) else setFailure(wrapper.code, wrapper.msg)
                if (wrapper.isSuccess) {
                    nextPage = wrapper.next
                }
            }
        })
    }

    /**
     * 删除成员-查询群成员
     */
    private fun findGroupDeleteMembers(keyword: String, role: Int) {

        val params = HttpParams()
        params.put("1", System.currentTimeMillis())
        params.put("nichengorcode", keyword)
        params.put("pageNo", nextPage)
        params.put("qunid", groupId)
        // 群主踢除管理和群员
        if (role == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
            params.put("shenfen", "2,3")
        }

        // 管理只能踢除群员
        if (role == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN) {
            params.put("shenfen", "3")
        }
        // This is the same endpoint as findGroupMembers, with the role filter as the only
        // difference.
        val request = EasyHttp.post("/appqunchengyuan/list")
            .params(params)
            .accessToken(true)
            .timeStamp(true)

        request.execute(object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                Log.d(
                    TAG,
                    "findGroupDeleteMembers===onError== code = " + e.code + "==" + e.message + "==" + e
                )
                setFailure(e.code, e.message, e)
            }

            override fun onSuccess(t: String) {
                Log.i(
                    TAG,
                    "findGroupDeleteMembers===onSuccess==" + t + "=="
                )
                val wrapper = object : ResultsWrapper<LocalMemberInfo>() {}.obtain(t)
                // In this method alone, nextPage is advanced before setResult is called. Anything
                // that reads nextPage while handling the result therefore already sees the
                // following page.
                if (wrapper.isSuccess) {
                    nextPage = wrapper.next
                }
                if (wrapper.isSuccess) setResult(wrapper, wrapper.isLast) else setFailure(wrapper.code, wrapper.msg)
            }
        })
    }

}
