/*
 * Runs a load cycle for one value of type T that several subscribers share. subscribe opens the
 * source, sets LOADING and calls onSubscription, which is expected to end in setResult or
 * setFailure. Either call takes effect only while LOADING, moves the status out of it and sends
 * the outcome to every queued subscriber. A late subscriber is told at once if a result exists or
 * loading is over. close and clear reset the source, and results that are replaced or dropped go
 * to closeResult.
 */
package com.tencent.qcloud.tim.uikit.component.source

import android.util.Log
import androidx.annotation.GuardedBy
import app.core.LOG_TAG
import com.tencent.qcloud.tim.uikit.component.lifecycle.LoadStatus
import java.util.concurrent.ConcurrentLinkedQueue

abstract class DataSource<T> {
    @get:Synchronized
    @GuardedBy("this")
    val status = LoadStatus()

    data class FailureCause(
            var code: Int = 0,
            var msg: String? = "",
            var exception: Exception? = null
    )

    @get:Synchronized
    @GuardedBy("this")
    var failureCause: FailureCause? = null
        private set


    @get:Synchronized
    @GuardedBy("this")
    var result: T? = null
        private set

    /**
     * Starts true, so setResult and setFailure are ignored until subscribe opens the source.
     */
    @GuardedBy("this")
    private var isClosed = true

    /**
     * When false, a ListDataSource that holds this source counts its failure as finished instead
     * of failing the whole list.
     */
    @Suppress("ConstantConditionIf")
    open val isNecessary: Boolean = true

    private val subscribers = ConcurrentLinkedQueue<DataLoadCallback<T>>()

    private fun notifyDataSubscriber(subscriber: DataLoadCallback<T>, isFailure: Boolean) {
        if (isFailure) {
            val failureCause = this.failureCause
            subscriber.onLoadFailed(failureCause?.code ?: 0
                    , failureCause?.msg
                    , failureCause?.exception)
        } else {
            // A null result sets status EMPTY with no stored result, so subscribers get
            // onNoMoreData.
            if (hasResult()) {
                val result = this.result ?: return
                subscriber.onDataLoaded(result)
            } else
                subscriber.onNoMoreData()
        }
    }

    open fun closeResult(result: T?) {
        Log.i(this.LOG_TAG, "closeResult, result = $result")
    }

    private fun notifyDataSubscribers() {
        if (wasCancelled()) return
        val isFailure = status.getError()
        for (subscriber in subscribers) {
            notifyDataSubscriber(subscriber, isFailure)
        }
    }


    /**
     * 设置失败，不关闭的情况下
     *
     * @return true if failure was set by this call
     */
    @Synchronized
    private fun setFailureInternal(cause: FailureCause?): Boolean {
        // Only the first outcome while loading counts; once the status has left LOADING, later
        // calls return false and notify nobody.
        if (!isClosed && status.getLoading()) {
            status.set(LoadStatus.Values.ERROR)
            failureCause = cause
            return true
        }
        return false
    }

    /**
     * 设置结果，不是 关闭的情况的下
     * @return true if result was set by this call
     */
    private fun setResultInternal(result: T?, isLast: Boolean): Boolean {
        //未被采用时关闭传入的结果
        var oldResult: T? = result
        try {
            synchronized(this) {
                if (!isClosed() && status.getLoading()) {
                    status.set(when {
                        // Example: setResult(list, isLast = false) sets IN_PROGRESS, which is not
                        // LOADING, so a further setResult in the same load returns false.
                        result != null -> if (isLast) LoadStatus.Values.SUCCESS else LoadStatus.Values.IN_PROGRESS
                        else -> LoadStatus.Values.EMPTY
                    })
                    // From here oldResult names the value being replaced, and finally closes it
                    // outside the lock; if the result is not taken, oldResult still holds the
                    // passed value and that is closed instead.
                    oldResult = this.result
                    return if (oldResult !== result) {
                        this.result = result
                        //需要来关闭 oldResult
                        true
                    } else {
                        // Setting the same object again must not close it, so nothing is handed to
                        // closeResult.
                        oldResult = null
                        true
                    }
                }
                return false
            }
        } finally {
            if (oldResult != null) {
                closeResult(oldResult)
            }
        }
    }

    /**
     * 返回true，如果它已经关闭并且状态仍为LoadStatus.Values.LOADING
     */
    private @Synchronized
    fun wasCancelled(): Boolean {
        return isClosed && status.getLoading()
    }

    /**
     * 用于重新发出订阅请求的hook
     */
    abstract fun onSubscription()

    fun clear() {
        synchronized(this) {
            // Acts only on an open source: state and subscribers are dropped but the source stays
            // open with status EMPTY.
            if (isClosed()) return
            status.set(LoadStatus.Values.EMPTY)
            result = null
            failureCause = null
            subscribers.clear()
        }
    }

    /**
     * Returns false if already closed; the old result goes to closeResult without holding this
     * monitor.
     */
    open fun close(): Boolean {
        var oldResult: T?
        synchronized(this) {
            if (isClosed) return false
            isClosed = true
            oldResult = this.result
            result = null
        }
        oldResult?.apply {
            closeResult(this)
        }
        synchronized(this) {
            subscribers.clear()
        }
        return true
    }

    @Synchronized
    open fun hasResult(): Boolean {
        return result != null
    }

    fun setResult(value: T?, isLast: Boolean = true): Boolean {
        //是否改变了
        val modified = setResultInternal(value, isLast)
        if (modified) {
            notifyDataSubscribers()
        }
        return modified
    }

    open fun setFailure(cause: FailureCause?): Boolean {
        val modified = setFailureInternal(cause)
        if (modified) notifyDataSubscribers()
        return modified
    }

    fun setFailure(code: Int = 0, msg: String? = null, exception: Exception? = null): Boolean {
        //不一定创建此类，先获得字段；只在加载中（失败会被采用时）重用旧对象
        val cause = when (val oldCause = this.failureCause?.takeIf { status.getLoading() }) {
            null -> FailureCause(code, msg, exception)
            else -> {
                //重用
                oldCause.code = code
                oldCause.msg = msg
                oldCause.exception = exception
                oldCause
            }
        }
        val modified = setFailureInternal(cause)
        if (modified) notifyDataSubscribers()
        return modified
    }

    @Synchronized
    fun isClosed(): Boolean {
        return isClosed
    }

    /**
     * Each call reopens the source and restarts loading, even for a second subscriber, and runs
     * onSubscription before queueing; a synchronous onSubscription can therefore finish first, and
     * that case is handled below.
     */
    fun subscribe(subscriber: DataLoadCallback<T>) {
        //组件重现后需要重置
        this.isClosed = false
        status.set(LoadStatus.Values.LOADING)
        onSubscription()
        var isNotify = false
        synchronized(this) {
            // onSubscription may have closed the source; then nobody is queued or told.
            if (isClosed) return
            if (status.getLoading() && !subscribers.contains(subscriber)) {
                subscribers.add(subscriber)
            }
            //已有结果或已不在加载中时立即通知
            if (isClosed() || !hasResult() && status.getLoading()) {
            } else {
                // Example: if onSubscription called setResult(x) at once, the status is SUCCESS
                // here, the subscriber was not queued, and it gets onDataLoaded(x) directly.
                isNotify = true
            }
        }
        if (isNotify) {
            notifyDataSubscriber(subscriber, status.getError())
        }
    }

}
