package com.tencent.qcloud.tim.uikit.component.source

import android.util.Log
import com.tencent.RxRetrofitHttp.callback.CallBack
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.qcloud.tim.uikit.component.lifecycle.LoadStatus
import com.tencent.qcloud.tim.uikit.component.network.BaseResult

/**
 * Supplies a callback that turns a string reply into a BaseResult and feeds it to the DataSource
 * state: a successful wrapper becomes the result, while a transport error or an unsuccessful
 * wrapper becomes a failure.
 */
abstract class CommonDataSource : DataSource<BaseResult>() {
    /**
     * Each read builds a new callback object.
     */
    val callBack: CallBack<String>
        get() = object : SimpleCallBack<String>() {
            override fun onError(e: ApiException) {
                Log.i(TAG, "===onError== code = " + e.code + "==" + e.toString())
                setFailure(e.code, e.message, e)
                status.set(LoadStatus.Values.ERROR)
            }

            override fun onSuccess(s: String) {
                Log.i(TAG, "=onSuccess$s")
                val wrapper = BaseResult(s)
                if (wrapper.isSuccess()) {
                    setResult(wrapper)
                } else {
                    setFailure(wrapper.code, wrapper.msg, null)
                    // Subscribers were already told of the failure with ERROR, so this leaves the
                    // status marking a refused reply apart from a transport error.
                    status.set(LoadStatus.Values.EMPTY)
                }
            }
        }

    companion object {
        private const val TAG = "CommonDataSource"
    }
}
