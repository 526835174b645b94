/*
 * Small helpers: a null check that throws, quiet closing, class-name log tags, a two-value null
 * guard, a main-thread test and timing wrappers that write through Log.e using TAG.
 */
package app.core

import android.os.Looper
import android.util.Log
import java.io.Closeable
import java.io.IOException
import kotlin.reflect.jvm.jvmName

/**
 * 获得不可空的类型转换
 * @receiver T?
 * @param message String
 * @return T
 */
inline fun <reified T: Any> T?.requireNotNull( message: String = T::class.java.name + " is NULL"): T {
    if( null == this ) {
        throw KotlinNullPointerException( message )
    }
    return this
}

fun Closeable?.closeSilently() {
    if( null != this ) {
        try {
            this.close()
        }
        catch( ex: IOException ) {
            // Only IOException is caught, so other exceptions from close still propagate.
            Log.e( TAG, "closeSilently: ${ex.message}", ex )
        }
    }
}

val <T: Any> T.LOG_TAG: String
    get() {
        var tag = "GET_TAG_ERROR"
        try {
            // Keeps the text after the last dot of the JVM name, so a nested class gives
            // Outer$Inner.
            tag = this::class.jvmName.substringAfterLast('.')
        }
        catch( ex: Exception ) {
            // 获取失败时保留默认标记
        }
        return tag
    }

val Any?.TAG: String
    get() {
        if( null != this ) {
            var tag = "GET_TAG_ERROR"
            try {
                tag = this::class.jvmName.substringAfterLast('.')
            }
            catch( ex: Exception ) {
                // 获取失败时保留默认标记
            }
            return tag
        }
        // A null receiver gives the fixed tag NULL instead of throwing.
        return "NULL"
    }

inline fun <T1: Any,T2: Any>
    runIfBothNotNull(
    value1: T1?,
    value2: T2?,
    bothNotNull: (value1:T1, value2:T2) -> Unit,
    orElse: () -> Unit = {}
) {
    if( null != value1 && null != value2 ) {
        bothNotNull( value1, value2 )
    }
    else {
        orElse()
    }
}

fun isMainThread(): Boolean {
    val mainLooper = Looper.getMainLooper()
    return mainLooper.thread == Thread.currentThread()
}

inline fun <R> Any.timeElapsed( name: String = "ClosureName", block: ()->R ): R {
    val start = System.currentTimeMillis()
    val ret = block()
    val elapsed = System.currentTimeMillis() - start
    Log.e( this.TAG, "timeElapsed : $name -> $elapsed ms" )
    return ret
}

fun <R> Any.timeElapsedEx( vararg pairs: Pair<()->R,String> ) {
    val start = System.currentTimeMillis()
    for( pair in pairs ) {
        val block = pair.first
        val label = pair.second
        block()
        // Timed from one start, so each log is cumulative: blocks taking 10 ms and 20 ms log 10
        // and 30, and block results are discarded.
        val elapsed = System.currentTimeMillis() - start
        Log.e( this.TAG, "timeElapsedEx : $label -> $elapsed ms" )
    }
}
