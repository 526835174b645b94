/*
 * Extends ChatInfo with a group's details and fixes its chat type to group in the constructor. The
 * fields are filled through setters, and the group screens shown here read them back through
 * getters. Group info is fetched and loaded into it, and the same object is passed in intents to
 * the QR code and management screens.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/** A group chat with the group's details: the IM's, and the app server's own (id, code, rights). */
public class GroupInfo extends ChatInfo {
    /**
     * groupId is the ID that the group screens here send to GroupAPI and read on the QR code and
     * management screens.
     */
    private String groupName, notice, introduction, groupType, owner, faceUrl, groupId, code, qrCode;
    /**
     * These are kept as strings. The management screen turns the mute switch on only when
     * allMuteState is "1", and turns the invite and add-friend switches off only when their state
     * is "2".
     */
    private String blockingState, inviteState, allMuteState;
    /**
     * role is compared with the IM owner constant to choose between dissolve and quit, and between
     * owner and non-owner member choices. The allow fields count as allowed only when they equal
     * the management screen's ALLOW value of 1, so the default of 0 shows as not allowed.
     */
    private int memberCount, joinType, role, allowAvatar, allowName, allowNotice, whitelistState;

    public GroupInfo() {
        setType(V2TIMConversation.V2TIM_GROUP);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setAllowAvatar(int allowAvatar) {
        this.allowAvatar = allowAvatar;
    }

    public void setAllowName(int allowName) {
        this.allowName = allowName;
    }

    public void setAllowNotice(int allowNotice) {
        this.allowNotice = allowNotice;
    }

    public void setBlockingState(String blockingState) {
        this.blockingState = blockingState;
    }

    public void setInviteState(String inviteState) {
        this.inviteState = inviteState;
    }

    public void setAllMuteState(String allMuteState) {
        this.allMuteState = allMuteState;
    }

    public void setWhitelistState(int whitelistState) {
        this.whitelistState = whitelistState;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getNotice() {
        return notice;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public int getRole() {
        return role;
    }

    public int getAllowAvatar() {
        return allowAvatar;
    }

    public int getAllowName() {
        return allowName;
    }

    public int getAllowNotice() {
        return allowNotice;
    }

    public String getBlockingState() {
        return blockingState;
    }

    public String getInviteState() {
        return inviteState;
    }

    public String getAllMuteState() {
        return allMuteState;
    }
}
