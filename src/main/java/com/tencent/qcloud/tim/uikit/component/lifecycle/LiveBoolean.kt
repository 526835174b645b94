/*
 * Holds a boolean as live data that reverse flips; a stored null reads as false.
 */
package com.tencent.qcloud.tim.uikit.component.lifecycle

import kotlin.jvm.JvmOverloads

class LiveBoolean @JvmOverloads constructor(value: Boolean = false) : SafeLiveData<Boolean>(value) {

    init {
        set(value)
    }

    fun reverse() {
        set(!value!!)
    }

    override fun getValue(): Boolean = super.getValue() == true

}
