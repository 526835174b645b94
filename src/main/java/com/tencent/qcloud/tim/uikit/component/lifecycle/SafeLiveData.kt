package com.tencent.qcloud.tim.uikit.component.lifecycle

import androidx.lifecycle.LiveData
import app.core.isMainThread

abstract class SafeLiveData<T>(value: T) : LiveData<T>() {
    // The value last set or handed to set: a value still being posted is not in getValue yet.
    private var latest: Any? = Any()

    init {
        set(value)
    }

    @Synchronized
    fun set(value: T) {
        // Only a changed value is dispatched, so setting the latest value again wakes no
        // observer; off the main thread postValue defers the update, so a read straight after may
        // still see the old value.
        if (latest != value) {
            latest = value
            if (isMainThread()) {
                setValue(value)
            } else {
                postValue(value)
            }
        }
    }

    override fun setValue(value: T?) {
        latest = value
        super.setValue(value)
    }
}
