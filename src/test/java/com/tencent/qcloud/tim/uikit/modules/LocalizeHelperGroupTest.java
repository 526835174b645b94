/*
 * Checks LocalizeHelper's conversions of IM SDK group results and server member rows into the
 * kit's GroupInfo and ContactItemBean. Inputs are built from JSON with Gson rather than fetched
 * from the SDK or the network.
 */
package com.tencent.qcloud.tim.uikit.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The group and member conversions: the IM group's custom info and the server's member rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class LocalizeHelperGroupTest {
    /**
     * Gson's fromJson on a string reads leniently, which is why the JSON below can use unquoted
     * keys and single quotes.
     */
    private static final Gson GSON = new Gson();

    @Test
    public void groupInfoTakesTheServersIdsAndRightsFromTheCustomInfo() {
        // guanlistate is itself a JSON string inside customInfo, so it is parsed a second time;
        // role 400 is the one the assertion below expects to come out as owner.
        V2TIMGroupInfoResult result = GSON.fromJson("{resultCode:0,groupInfo:{groupID:'group6',groupName:'Hikes',memberCount:3,role:400,"
                + "customInfo:{qunid:'6',quncode:'800006',qunerweima:'group:800006',"
                + "guanlistate:'{\"allowuserqunming\":2,\"yaoqingstate\":1,\"jinyan\":1,\"tianjiahaoyou\":2}'}}}", V2TIMGroupInfoResult.class);
        GroupInfo info = new GroupInfo();
        LocalizeHelper.convertTIMGroupInfo(info, result);
        // The group id becomes the server's qunid, "6", not the IM groupID "group6".
        assertEquals("6", info.getGroupId());
        assertEquals("Hikes", info.getGroupName());
        // The QR content is taken from qunerweima.
        assertEquals("group:800006", info.getQrCode());
        assertEquals(V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER, info.getRole());
        // allowuserqunming is kept as an int, while jinyan and tianjiahaoyou come out as strings,
        // "1" and "2".
        assertEquals(2, info.getAllowName());
        assertEquals("1", info.getAllMuteState());
        assertEquals("2", info.getBlockingState());

        GroupInfo failed = new GroupInfo();
        // A non-zero resultCode leaves the GroupInfo unfilled, so its id stays null.
        LocalizeHelper.convertTIMGroupInfo(failed, GSON.fromJson("{resultCode:10010}", V2TIMGroupInfoResult.class));
        assertNull(failed.getGroupId());
    }

    @Test
    public void memberRowTakesTheImRoleOfTheServersRole() {
        // The row's id is tengxuncode, its local id is userid, and the nickname comes from
        // qunmingpian; shenfen 2 maps to the IM admin role.
        LocalMemberInfo admin = GSON.fromJson("{userid:'5',usercode:'100005',tengxuncode:'user5',shenfen:2,qunmingpian:'Bo'}", LocalMemberInfo.class);
        ContactItemBean row = LocalizeHelper.convertLocalMemberInfoWithState(admin);
        assertEquals("user5", row.getId());
        assertEquals("5", row.getLocalId());
        assertEquals("Bo", row.getNickname());
        assertEquals(V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN, row.getMemberType());
        // convertLocalMemberInfo maps roles too, and an unmapped shenfen such as 9 gives member
        // type 0.
        assertEquals(0, LocalizeHelper.convertLocalMemberInfo(GSON.fromJson("{shenfen:9}", LocalMemberInfo.class)).getMemberType());
    }
}
