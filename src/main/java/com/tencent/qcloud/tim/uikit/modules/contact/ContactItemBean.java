/*
 * Carries the data of one contact-list row and the name the index bar sorts by. Setters return
 * this, so a row can be built in one chained expression, as ContactLayout does for its fixed rows.
 * getTarget supplies the name that is both sorted on and displayed, preferring the remark over the
 * nickname. Fields left unset stay null, false or 0.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexBean;

/**
 * One row of a contact list: a friend, a group or a group member (id is the IM id), with the app
 * server's own id and code; index is the view id of a fixed top row.
 */
public class ContactItemBean extends BaseIndexBean {
    /**
     * id is also the key ContactAdapter uses for selection, so two rows with the same id share one
     * check state.
     */
    private String id, nickname, avatarurl, signature, remark, localId, localCode, groupTXCode, nameCard, muteState, groupId;
    /**
     * Kept as the raw string; only isDisturb reads it.
     */
    private String disturb;
    private boolean isFriend, isGroup;
    /**
     * index stays 0 for ordinary contacts; ContactLayout sets it to an R.id value on each of its
     * fixed rows.
     */
    private int memberType, receiveState, index;
    private long joinTime;

    public ContactItemBean() {
    }

    public ContactItemBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public ContactItemBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public ContactItemBean setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public ContactItemBean setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
        return this;
    }

    public ContactItemBean setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public ContactItemBean setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public ContactItemBean setLocalId(String localId) {
        this.localId = localId;
        return this;
    }

    public ContactItemBean setLocalCode(String localCode) {
        this.localCode = localCode;
        return this;
    }

    public ContactItemBean setGroupTXCode(String groupTXCode) {
        this.groupTXCode = groupTXCode;
        return this;
    }

    public ContactItemBean setNameCard(String nameCard) {
        this.nameCard = nameCard;
        return this;
    }

    public ContactItemBean setMuteState(String muteState) {
        this.muteState = muteState;
        return this;
    }

    public ContactItemBean setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /** Do-not-disturb: "1" on. */
    public boolean isDisturb() {
        // Comparing from the constant's side makes a null value read as off, like any string other
        // than "1".
        return "1".equals(disturb);
    }

    public ContactItemBean setDisturb(String disturb) {
        this.disturb = disturb;
        return this;
    }

    public ContactItemBean setFriend(boolean friend) {
        isFriend = friend;
        return this;
    }

    public ContactItemBean setGroup(boolean group) {
        isGroup = group;
        return this;
    }

    public ContactItemBean setMemberType(int memberType) {
        this.memberType = memberType;
        return this;
    }

    public ContactItemBean setReceiveState(int receiveState) {
        this.receiveState = receiveState;
        return this;
    }

    public ContactItemBean setJoinTime(long joinTime) {
        this.joinTime = joinTime;
        return this;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Chainable like the other setters, so ContactLayout can set it and the nickname in one
     * expression.
     */
    public ContactItemBean setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /** The index bar sorts by the remark when there is one, else by the nickname. */
    @Override
    public String getTarget() {
        // An empty remark counts as none. Example: remark "" with nickname "abc" gives "abc";
        // remark "xyz" gives "xyz"; if both are null the result is null. ContactAdapter also shows
        // this value as the row's name.
        return remark == null || remark.isEmpty() ? nickname : remark;
    }
    public String getSignature() {
        return signature;
    }

    public String getRemark() {
        return remark;
    }

    public String getLocalId() {
        return localId;
    }

    public String getLocalCode() {
        return localCode;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public int getMemberType() {
        return memberType;
    }
}
