/*
 * Lists the callbacks that screens implement to hear about red packets. Two methods carry pushed
 * packets. Each request kind (packet info, action dialogs, withdraw list, draw list, withdrawal)
 * has a success method with the parsed bean or list and an error method with a message text.
 */
package com.pelridor.xchat_core.redpacket;

import com.pelridor.xchat_core.im.custom.bean.nim.RedEnvelopeAttachment;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.redpacket.bean.RedDrawListInfo;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfo;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.pelridor.xchat_core.redpacket.bean.WithdrawRedListInfo;
import com.pelridor.xchat_core.redpacket.bean.WithdrawRedSucceedInfo;
import java.util.List;
import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * What the red packet core tells the screens.
 */
public interface IRedPacketCoreClient extends IClient {

    /**
     * Unlike the paired methods below, the two receive methods have no error partner.
     */
    void onReceiveRedEnvelopeMsg(RedEnvelopeAttachment attachment);

    void onReceiveNewPacket(RedPacketInfoV2 info);

    void onGetRedInfo(RedPacketInfo info);

    void onGetRedInfoError(String message);

    void onGetActionDialog(List<ActionDialogInfo> list);

    void onGetActionDialogError(String message);

    void onGetRedList(List<WithdrawRedListInfo> list);

    void onGetRedListError(String message);

    void onGetRedDrawList(List<RedDrawListInfo> list);

    void onGetRedDrawListError(String message);

    void onGetWithdraw(WithdrawRedSucceedInfo info);

    void onGetWithdrawError(String message);
}
