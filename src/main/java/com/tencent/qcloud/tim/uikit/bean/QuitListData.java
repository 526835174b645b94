/*
 * Plain holder of six public string fields for one user, with no annotations or methods.
 */
package com.tencent.qcloud.tim.uikit.bean;

public  class QuitListData {

    public String userid;
    public String nicheng;
    public String touxiang;
    public String tengxuncode;
    public String usercode;
    public String userphone;
}
