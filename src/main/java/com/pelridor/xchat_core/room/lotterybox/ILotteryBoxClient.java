/*
 * Callbacks for lottery outcomes and the full-energy message; lottery error and success arrive as
 * plain strings.
 */
package com.pelridor.xchat_core.room.lotterybox;

import com.pelridor.xchat_core.im.custom.bean.ExploringTheMoonAttachment;
import com.pelridor.xchat_framework.coremanager.IClient;

public interface ILotteryBoxClient extends IClient{

    /**
     * Each constant's value spells its callback's name exactly, capitalisation included, so both
     * must change together.
     */
    String onLOtteryError="onLOtteryError";

    String onLotterySuccess="onLotterySuccess";

    void onLOtteryError(String error);

    void onLotterySuccess(String data);

    public static final String METHOD_ON_RECEIVE_MSG_FULL_ENERGY = "onReceiveMsgFullEnergy";

    /**
     * 活动进度条满后用户可以免费开启一次砸蛋
     */
    void onReceiveMsgFullEnergy(ExploringTheMoonAttachment attachment);
}
