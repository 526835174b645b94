package com.tencent.qcloud.tim.uikit.component.lifecycle

import androidx.lifecycle.LiveData
import app.core.isMainThread

abstract class SafeLiveData<T>(value: T) : LiveData<T>() {
    init {
        set(value)
    }

    @Synchronized
    fun set(value: T) {
        // Only a changed value is dispatched, so setting the current value again wakes no
        // observer; off the main thread postValue defers the update, so a read straight after may
        // still see the old value.
        if (super.getValue() != value) {
            if (isMainThread()) {
                setValue(value)
            } else {
                postValue(value)
            }
        }
    }
}
