package permission.request

import android.content.Context

interface Rationale<T> {
    /**
     * 显示权限声明
     *
     * @param context 当前的Context
     * @param data 申请的数据
     * @param executor 接着后面工作的执行器
     */
    fun showRationale(context: Context, data: T?, executor: RequestExecutor) {
        // Default shows nothing and continues straight away, so the request proceeds without any
        // explanation.
        executor.execute()
    }
}
