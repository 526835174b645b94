package com.tencent.qcloud.tim.uikit.bean;

/**
 * Declares an empty class with no fields or methods, so an instance carries no data.
 */
public class IntentOnclickEven {
}
