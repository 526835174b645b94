/*
 * Holds the app's current Environment for the process. init loads it from the Application and
 * registers a receiver for environment-change broadcasts, and setBaseUrl saves URL changes. The
 * receiver replaces env from each matching broadcast, then notifies the listener. init must run
 * before any other member reads env because it is lateinit, and destroy unregisters the same
 * lazily created receiver.
 */
package com.dalnoza.kommon.app

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.context.AppContext
import app.env.ACTION_ENV_CHANGED
import app.env.ENV_CODE_RELEASE
import app.env.EXTRA_BASE_URL
import app.env.EXTRA_ENV_CODE
import app.env.EXTRA_MODE
import app.env.EXTRA_PACKAGE_NAME
import app.env.EnvChangeListener
import app.env.Environment
import app.env.MODE_DEBUG
import app.env.MODE_RELEASE
import app.env.PERMISSION_ENV_CHANGED
import kotlin.jvm.JvmStatic

/**
 * 运行环境
 */
object KRuntime {

    private lateinit var env: Environment

    @JvmStatic
    val requireEnv: Environment
        get() = env

    @JvmStatic
    val isEnvDebug: Boolean
        get() = env.mode == MODE_DEBUG

    fun init(application: Application) {

        env = Environment.getEnvironment(application)

        // 注册广播接收器：只收持有应用管理器权限的发送方的广播
        application.registerReceiver(receiver, IntentFilter(ACTION_ENV_CHANGED), PERMISSION_ENV_CHANGED, null)
    }

    /**
     * Stores the URL in the current env and saves it only when it differs from the stored value,
     * so an empty argument over a stored URL is also saved.
     */
    fun setBaseUrl(baseURL: String) {

        // 传入的BaseUrl非空且当前尚未保存时，要将其保存
        val firstTime = (baseURL.isNotEmpty() && env.baseUrl.isEmpty())

        // 如果url和已有设置不一样，则重新保存
        if (firstTime || baseURL != env.baseUrl) {
            env.baseUrl = baseURL
            Environment.setEnvironment(AppContext.getAppContext(), env)
        }
    }

    /**
     * Invoked only after env has been reassigned, so requireEnv inside the callback already
     * returns the new Environment.
     */
    var listener:EnvChangeListener?=null

    // 广播接收器
    private val receiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    ACTION_ENV_CHANGED -> {
                        intent.extras?.also {
                            val packageName = it.getString(EXTRA_PACKAGE_NAME, "")
                            // Broadcasts that name a different package, or carry no package extra,
                            // are ignored.
                            if (context?.packageName == packageName) {

                                // Missing extras fall back to the release code, an empty URL and
                                // release mode.
                                val envCode = it.getInt(EXTRA_ENV_CODE, ENV_CODE_RELEASE)
                                val baseUrl = it.getString(EXTRA_BASE_URL, "")
                                val mode = it.getInt(EXTRA_MODE, MODE_RELEASE)

                                env = Environment.fromCode(envCode)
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
