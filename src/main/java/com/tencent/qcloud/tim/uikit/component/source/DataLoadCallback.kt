package com.tencent.qcloud.tim.uikit.component.source

/**
 * Receives the outcome of a data source: loaded data, a failure, or no data.
 */
interface DataLoadCallback<T> {
    fun onDataLoaded(data: T)
    fun onLoadFailed(code: Int = 0, msg: String? = null, exception: Exception? = null)
    fun onNoMoreData()
}
