/*
 * Builds permission requests on top of a PermissionSource, which wraps either a Context or a
 * Fragment and supplies the context, grant checks and denied-permission filtering. Factory methods
 * create a helper around one of those sources. The internal request methods pass the same source
 * to whichever request class fits the Android version. Runtime requests first check that each
 * permission is declared in the manifest. That declared list is read from the package manager once
 * and cached in the companion, so every helper shares it.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import permission.request.Retryable
import permission.request.install.ActivityInstallRequest
import permission.request.install.InstallRequest
import permission.request.install.SettingsInstallRequest
import permission.request.multi.BaseMultiRequest
import permission.request.multi.EmptyMultiRequest
import permission.request.multi.MultiRequest
import permission.request.single.SingleRequest
import app.util.ThreadUtils
import com.dalnoza.kommon.permission.PermissionActivity
import java.io.File
import java.util.Collections

/**
 * 权限帮助类
 */
class PermissionHelper private constructor(private val source: PermissionSource) {

    companion object Factory {
        /**
         * Held in the companion, so it is shared by all helpers; it stays null until some helper
         * has a context to load it.
         */
        private var registeredPermissions: List<String>? = null //注册过的权限列表
        private fun create(source: PermissionSource) = PermissionHelper(source)

        @JvmStatic
        fun getUri(context: Context?, file: File): Uri? {
            // From Android N a FileProvider content URI is built with authority packageName +
            // ".file.path.share", so package a.b needs a provider declared as
            // "a.b.file.path.share". Older versions use a plain file URI, and a null context on N
            // or later gives null.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (context == null) {
                    null
                } else {
                    FileProvider.getUriForFile(context, context.packageName + ".file.path.share", file)
                }
            } else {
                Uri.fromFile(file)
            }
        }

        @JvmStatic
        fun getUriForFragment(fragment: Fragment, file: File) = getUri(fragment.context, file)

        /**
         * 检查权限
         */
        @JvmStatic
        fun hasPermissions(context: Context, vararg permissions: String): Boolean =
                ContextPermissionSource(context).filterDenied(*permissions).isEmpty()

        /**
         * 检查权限
         */
        @JvmStatic
        fun hasFragmentPermissions(fragment: Fragment, vararg permissions: String): Boolean =
                FragmentPermissionSource(fragment).filterDenied(*permissions).isEmpty()

        /**
         * 依托于Context对象，获取一个PermissionHelper
         */
        @JvmStatic
        fun fromContext(context: Context) = create(ContextPermissionSource(context))

        /**
         * 依托于Fragment对象，获取一个PermissionHelper
         */
        @JvmStatic
        fun fromFragment(fragment: Fragment): PermissionHelper {
            return create(FragmentPermissionSource(fragment))
        }
    }

    /**
     * 检查权限有没有注册在MANIFEST文件中，如果没有注册，则会抛出异常。
     */
    private fun checkRegistered(vararg permissions: String) {
        // Loading happens before the empty-argument check, so even a call with no permissions may
        // read the package info.
        if (registeredPermissions == null) {
            registeredPermissions = loadRegisteredPermissions()
        }

        if (permissions.isEmpty())
            throw IllegalArgumentException("Please enter at least one permission.")
        for (permission in permissions) {
            // The loop stops early while the list could not be loaded (no context yet), so the
            // check is skipped then and tried again on the next call.
            val registered = registeredPermissions ?: break
            // Names are compared exactly against the manifest's requested permissions, and the
            // first missing one throws.
            if (!registered.contains(permission)) {
                throw IllegalStateException(String.format("This permission [%1\$s] is not registered in MANIFEST.", permission))
            }
        }
    }

    /**
     * 加载应用注册所需权限列表
     *
     * @return 所有的权限列表
     */
    private fun loadRegisteredPermissions(): List<String>? {
        // With no context, null is returned, so nothing is cached and a later helper with a
        // context loads the list.
        return source.getContext()?.run {
            try {
                // GET_PERMISSIONS fills requestedPermissions with the app's declared
                // uses-permission entries.
                val info = this.packageManager.getPackageInfo(this.packageName, PackageManager.GET_PERMISSIONS)
                val permissions = info.requestedPermissions
                if (permissions.isNullOrEmpty()) {
                    throw IllegalStateException("You did not register any permissions in MANIFEST.")
                }
                // Wrapped read-only so the shared cached list cannot be changed by callers.
                Collections.unmodifiableList(listOf(*permissions))
            } catch (e: PackageManager.NameNotFoundException) {
                // Rethrown as an AssertionError, which is an Error, so handlers catching Exception
                // will not intercept it.
                throw AssertionError("Package name cannot be found.")
            }
        }
    }

    /**
     * Before M permissions are granted at install time, so the legacy check is used instead of the
     * runtime one.
     */
    fun isGranted(): Boolean =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 授权在运行时
                source.checkGranted()
            } else {
                // 授权在安装时
                source.checkGrantedLegacy()
            }

    /**
     * 等待前台返回，再做其它事情。
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun awaitReturnFromSettings(onComeback: () -> Unit) {
        // Without a context nothing is started and onComeback is never called.
        source.getContext()?.run {
            PermissionActivity.start(this, ComebackCallback(onComeback))
        }
    }

    /**
     * 剩余的工作，都应该在Activity返回到前台后触发。
     */
    class ComebackCallback(private val onComeback: () -> Unit) : Retryable {
        override fun retry() {
            // onComeback runs 100 milliseconds after retry, posted on ThreadUtils.main rather than
            // called directly.
            ThreadUtils.main.postDelayed(Runnable { onComeback() }, 100)
        }
    }

    /**
     * 安装应用权限请求（解析APK安装独立的权限问题）
     */
    @RequiresApi(Build.VERSION_CODES.M)
    internal fun installPackageRequest(): InstallRequest =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android O and later use ActivityInstallRequest; M up to N_MR1 use
                // SettingsInstallRequest.
                ActivityInstallRequest(this.source)
            } else {
                SettingsInstallRequest(this.source)
            }

    /**
     * 创建一个单权限请求的对象（浮窗权限）
     */
    @RequiresApi(Build.VERSION_CODES.M)
    internal fun alertWindowRequest(): SingleRequest {
        return SingleRequest(this.source)
    }

    /**
     * 创建多个运行时权限请求的对象。
     * 如果传入的是一个字符串数组，需要加星号展开，如：requestPermissions(*array)。
     */
    internal fun requestPermissions(vararg permissions: String): BaseMultiRequest {
        // The manifest check runs before the version check, so an undeclared permission throws on
        // every Android version.
        checkRegistered(*permissions)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MultiRequest(this.source).setPermissions(*permissions)
        } else {
            EmptyMultiRequest()
        }
    }
}
