package com.tencent.qcloud.tim.uikit.modules.message;

// Filled by issue 10.
public class MessageInfo {
}
