/*
 * Tracks a loading state as live data and answers grouped questions about it. setValue records
 * each value as the one restore returns to, while temporal shows a value without recording it.
 */
package com.tencent.qcloud.tim.uikit.component.lifecycle

/**
 * <p>描述：状态的转换 </p>
 */
class LoadStatus(value: Values = Values.EMPTY) : SafeLiveData<LoadStatus.Values>(value) {

    enum class Values {
        /**
         * 成功
         */
        SUCCESS,

        /**
         * 加载中
         */
        LOADING,

        /**
         * 错误
         */
        ERROR,

        /**
         * 空内容
         */
        EMPTY,

        /**
         * 未完成
         */
        IN_PROGRESS
    }

    private var oldValue: Values? = null

    fun restore() {
        // Goes back to the last value given to setValue, which drops any value shown by temporal.
        setValue(oldValue)
    }

    /**
     * 设置临时值，然后可以通过调用 [restore] 回复到上一次
     * 传递的值
     */
    fun temporal(value: Values?) {
        super.setValue(value)
    }

    public override fun setValue(value: Values?) {
        super.setValue(value)
        oldValue = value
    }

    fun getLoading(): Boolean = value == Values.LOADING

    fun getEmpty(): Boolean = value == Values.EMPTY

    fun getError(): Boolean = value == Values.ERROR

    fun getNoData(): Boolean = value == Values.EMPTY || value == Values.ERROR

    /**
     * IN_PROGRESS counts as success but not as finished, so partial results show while loading is
     * not over.
     */
    fun getSuccess(): Boolean = value == Values.SUCCESS || value == Values.IN_PROGRESS

    fun getFinished(): Boolean = value == Values.SUCCESS || value == Values.EMPTY
}
