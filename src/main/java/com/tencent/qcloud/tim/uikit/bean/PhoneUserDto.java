/*
 * Mirrors a user record returned by the server, with every field private, bound to its JSON key by
 * SerializedName, and given a plain getter and setter. Gson fills the fields by reflection, so
 * parsing does not go through the setters; they only matter to code that builds or edits a record
 * by hand. toString prints all eighteen fields in declaration order.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

public class PhoneUserDto {

    /**
     * Int fields like this one stay 0 when their key is absent from the JSON, so 0 cannot be told
     * apart from a missing value.
     */
    @SerializedName("caileijilv")
    private int caileijilv;

    @SerializedName("caileistate")
    private int caileistate;

    @SerializedName("createdate")
    private String createdate;

    @SerializedName("dongtaibeijing")
    private String dongtaibeijing;

    @SerializedName("erweima")
    private String erweima;

    @SerializedName("gexingqianming")
    private String gexingqianming;

    /**
     * Held as one string exactly as received; nothing in this class splits it into separate ids.
     */
    @SerializedName("haoyouids")
    private String haoyouids;

    /**
     * Numeric here, while the other beans keep id as a string. Gson accepts 12 or "12", but
     * non-numeric text makes it throw a JsonSyntaxException.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("jiaoyistate")
    private int jiaoyistate;

    /**
     * An int, so a JSON amount of 12 parses but 12.5 makes Gson throw instead of rounding.
     */
    @SerializedName("money")
    private int money;

    @SerializedName("nicheng")
    private String nicheng;

    @SerializedName("password")
    private String password;

    /**
     * Like haoyouids, kept as a single unparsed string.
     */
    @SerializedName("qunids")
    private String qunids;

    /**
     * A raw int as received; this class defines no constants for its values.
     */
    @SerializedName("state")
    private int state;

    @SerializedName("tengxuncode")
    private String tengxuncode;

    @SerializedName("touxiang")
    private String touxiang;

    @SerializedName("usercode")
    private String usercode;

    @SerializedName("userphone")
    private String userphone;

    public int getCaileijilv() {
        return caileijilv;
    }

    /**
     * Each setter stores its argument as given, with no check on null, range or format.
     */
    public void setCaileijilv(int caileijilv) {
        this.caileijilv = caileijilv;
    }

    public int getCaileistate() {
        return caileistate;
    }

    public void setCaileistate(int caileistate) {
        this.caileistate = caileistate;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getDongtaibeijing() {
        return dongtaibeijing;
    }

    public void setDongtaibeijing(String dongtaibeijing) {
        this.dongtaibeijing = dongtaibeijing;
    }

    public String getErweima() {
        return erweima;
    }

    public void setErweima(String erweima) {
        this.erweima = erweima;
    }

    public String getGexingqianming() {
        return gexingqianming;
    }

    public void setGexingqianming(String gexingqianming) {
        this.gexingqianming = gexingqianming;
    }

    public String getHaoyouids() {
        return haoyouids;
    }

    public void setHaoyouids(String haoyouids) {
        this.haoyouids = haoyouids;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getJiaoyistate() {
        return jiaoyistate;
    }

    public void setJiaoyistate(int jiaoyistate) {
        this.jiaoyistate = jiaoyistate;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getNicheng() {
        return nicheng;
    }

    public void setNicheng(String nicheng) {
        this.nicheng = nicheng;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getQunids() {
        return qunids;
    }

    public void setQunids(String qunids) {
        this.qunids = qunids;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTengxuncode() {
        return tengxuncode;
    }

    public void setTengxuncode(String tengxuncode) {
        this.tengxuncode = tengxuncode;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    @Override
    public String toString() {
        // Uses the JSON key names as labels, so a logged object can be matched field by field
        // against the raw response.
        return "PhoneUserDto{" +
                "caileijilv=" + caileijilv +
                ", caileistate=" + caileistate +
                ", createdate='" + createdate + '\'' +
                ", dongtaibeijing='" + dongtaibeijing + '\'' +
                ", erweima='" + erweima + '\'' +
                ", gexingqianming='" + gexingqianming + '\'' +
                ", haoyouids='" + haoyouids + '\'' +
                ", id=" + id +
                ", jiaoyistate=" + jiaoyistate +
                ", money=" + money +
                ", nicheng='" + nicheng + '\'' +
                ", password='" + password + '\'' +
                ", qunids='" + qunids + '\'' +
                ", state=" + state +
                ", tengxuncode='" + tengxuncode + '\'' +
                ", touxiang='" + touxiang + '\'' +
                ", usercode='" + usercode + '\'' +
                ", userphone='" + userphone + '\'' +
                '}';
    }
}
