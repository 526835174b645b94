/*
 * Combines several data sources into one whose result is the list of their results, in source
 * order. onSubscription subscribes each source that lacks a result and counts finished sources.
 * When the count reaches the number of sources, the merged list is set. A failing source marked
 * necessary fails the whole list, while the others only count as finished.
 */
package com.tencent.qcloud.tim.uikit.component.source

import androidx.annotation.CallSuper
import kotlin.jvm.JvmStatic

/**
 * <p>描述：页面功能聚合，只会去加载必要数据 </p>
 */
open class ListDataSource<T>(
        private val dataSources: Array<out DataSource<out T>>
) : DataSource<List<T>>() {
    companion object {
        @JvmStatic
        fun <T> create(vararg dataSources: DataSource<out T>): ListDataSource<T> {
            return ListDataSource(dataSources)
        }

        @JvmStatic
        fun <T> create(dataSources: List<DataSource<out T>>): ListDataSource<T> {
            return ListDataSource(dataSources.toTypedArray())
        }
    }

    private var finishedDataSources = 0

    @Synchronized
    private fun increaseAndCheckIfLast(): Boolean {
        // Example: with three sources, the third call returns true.
        return ++finishedDataSources == dataSources.size
    }

    private fun mergeResults(): List<T>? {
        return when {
            hasResult() -> {
                ArrayList<T>(dataSources.size).apply {
                    dataSources.forEach {
                        // Sources without a result are left out, so the list can be shorter than
                        // the source count.
                        it.result?.let {
                            add(it)
                        }
                    }
                }
            }
            else -> null
        }
    }

    @CallSuper
    open fun onDataSourceFinished() {
        setResult(mergeResults())
    }

    private fun onDataSourceFailed(code: Int, msg: String?, exception: Exception?) {
        setFailure(code, msg, exception)
    }

    override fun close(): Boolean {
        // Resets the counter so a later subscribe counts from zero.
        finishedDataSources = 0
        if (!super.close()) return false
        dataSources.forEach {
            it.close()
        }
        return true
    }

    @Synchronized
    override fun hasResult(): Boolean {
        // True once every source has finished, even when none produced a result; mergeResults then
        // yields an empty list, which sets SUCCESS.
        return !isClosed() && finishedDataSources == dataSources.size
    }

    override fun onSubscription() {
        for (dataSource in dataSources) {
            // Sources that already hold a result are not asked again and count as finished. Each
            // source's own flag says whether its failure fails all.
            if (!dataSource.hasResult()) {
                dataSource.clear()
                (dataSource as DataSource<Any>).subscribe(InternalDataSubscriber(dataSource.isNecessary))
            } else if (increaseAndCheckIfLast()) {
                onDataSourceFinished()
            }
        }
    }

    inner class InternalDataSubscriber(val necessary: Boolean) : DataLoadCallback<Any> {
        var finished = false
        override fun onDataLoaded(data: Any) {
            tryFinish()
        }

        override fun onLoadFailed(code: Int, msg: String?, exception: Exception?) {
            when {
                necessary -> onDataSourceFailed(code, msg, exception)
                else -> tryFinish()
            }
        }

        override fun onNoMoreData() {
            tryFinish()
        }

        private fun tryFinish() {
            synchronized(this) {
                // Counts each inner source once, even if it reports several times.
                if (finished) return
                finished = true
            }
            if (increaseAndCheckIfLast()) {
                onDataSourceFinished()
            }
        }

    }
}
