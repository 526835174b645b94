package permission.request

import app.permission.PermissionCallback

interface Request<T> {
    /**
     * 被拒绝后是否引导前往设置页
     *
     * @param gotoSetting 是否前往设置
     */
    fun setGotoSetting(gotoSetting: Boolean): Request<T> {
        // Default is a no-op that returns this, so requests that ignore the setting keep the
        // fluent chain.
        return this
    }

    /**
     * 监听授权结果
     *
     * @param listener 监听器
     */
    fun setListener(listener: PermissionCallback?): Request<T> {
        return this
    }

    /**
     * 设置申请权限前的说明
     *
     * @param rationale 权限说明
     */
    fun setRationale(rationale: Rationale<T>): Request<T> {
        return this
    }

    /**
     * 开始权限申请
     */
    fun start()
}
