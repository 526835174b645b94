/*
 * Source-only marker for ints holding EventConstants codes; the compiler drops it and nothing
 * checks the values.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface EventCode {
}
