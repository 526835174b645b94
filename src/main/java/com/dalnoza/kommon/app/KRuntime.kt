package com.dalnoza.kommon.app

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.context.AppContext
import app.env.EnvChangeListener
import app.env.Environment2
import app.env.PERMISSION_ENV_CHANGED
import kotlin.jvm.JvmStatic

/**
 * 运行环境
 */
object KRuntime {

    private lateinit var env: Environment2

    @JvmStatic
    val requireEnv: Environment2
        get() = env

    @JvmStatic
    val isEnvDebug: Boolean
        get() = env.mode == 1

    fun init(application: Application) {

        env = Environment2.getEnvironment(application)

        // 注册广播接收器：只收持有应用管理器权限的发送方的广播
        application.registerReceiver(receiver, IntentFilter("com.dalnoza.appmanager.env_changed"), PERMISSION_ENV_CHANGED, null)
    }

    fun setBaseUrl(baseURL: String) {

        // 传入的BaseUrl非空且当前尚未保存时，要将其保存
        val firstTime = (baseURL.isNotEmpty() && env.baseUrl.isEmpty())

        // 如果url和已有设置不一样，则重新保存
        if (firstTime || baseURL != env.baseUrl) {
            env.baseUrl = baseURL
            Environment2.setEnvironment(AppContext.getAppContext(), env)
        }
    }

    var listener:EnvChangeListener?=null

    // 广播接收器
    private val receiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    "com.dalnoza.appmanager.env_changed" -> {
                        intent.extras?.also {
                            val packageName = it.getString("extra_package_name", "")
                            if (context?.packageName == packageName) {

                                val envCode = it.getInt("extra_env_code", 0)
                                val baseUrl = it.getString("extra_base_url", "")
                                val mode = it.getInt("extra_mode", 0)

                                env = Environment2.fromCode(envCode)
                                    .also {
                                        it.baseUrl = baseUrl
                                        it.mode = mode
                                    }

                                listener?.onEnvChanged(packageName, requireEnv)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }


    fun destroy(application: Application) {

        // 取消广播接收器
        application.unregisterReceiver(receiver)
    }
}
