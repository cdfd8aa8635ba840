package com.pelridor.xchat_core.im.avroom;

import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.Core;

/**
 * Room-level operations; changeRoomMsgFilter takes the target uid as a long, unlike the String
 * uids carried in some attachments.
 */
public interface IAVRoomCore extends Core {

    /**
     * 改变房间过滤
     *
     * @param filter  是否过滤
     * @param type    设置的状态类型
     * @param channel 频道id
     * @param uid     设置对象id
     */
    void changeRoomMsgFilter(boolean filter, int type, String channel, long uid);

    /**
     * 获取房间的所属用户
     *
     * @return 所属用户信息
     */
    UserInfo getRoomOwner();

    /**
     * 请求房间所属人信息
     */
    void requestRoomOwnerInfo(String roomUid);

    /**
     * 响应添加好友
     *
     * @param targetUid : 目标人的uid
     */
    void respondFriendApply(int type, long targetUid, long ticket, int channelId);
}
