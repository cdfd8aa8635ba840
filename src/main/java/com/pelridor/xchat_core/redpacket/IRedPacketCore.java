/*
 * Declares red packet and activity requests; every method returns nothing, so results must reach
 * callers by some other route.
 */
package com.pelridor.xchat_core.redpacket;

import com.pelridor.xchat_framework.coremanager.Core;

public interface IRedPacketCore extends Core{
    /**
     * 获取红包面板信息
     */
    void getRedPacketInfo();

    void getActionDialog(int type);

    void getRedList();

    void getRedWithdraw(long uid, int packetId);

    void getRedDrawList();

    void getRedWithdraw(long uid, int packetId, String openId);
}
