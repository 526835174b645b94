package com.tencent.qcloud.tim.uikit.modules.contact.interfaces;

import com.tencent.qcloud.tim.uikit.bean.ApplyData;

/**
 * What a profile page asks its host to do: accept (true) or refuse (false) an application.
 */
public interface OnActionsListener {
    /**
     * The host carries out the decision; the page only passes it on.
     */
    void onDealApply(ApplyData applyData, boolean isAgree);
}
