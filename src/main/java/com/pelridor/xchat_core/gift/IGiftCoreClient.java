/*
 * Declares the events the gift core sends to screens. Its methods are called by name through
 * notifyClients.
 */
package com.pelridor.xchat_core.gift;

import java.util.List;
import com.pelridor.xchat_framework.coremanager.IClient;

/**
 * What the gift core tells the screens: the gift list, a failed or finished sending.
 */
public interface IGiftCoreClient extends IClient {

    void onRequestGiftList(List<GiftInfo> giftInfos);

    void refreshFreeGift();

    void onShowLuckySVGA(String svgaUrl);

    void onGiftMysteryNotEnough();

    void onGiftPastDue();

    void onSendDynamicGiftSuccess(int dynamicId);

    /**
     * Code -1 means no server answer arrived; other codes are the server's own.
     */
    void onSendGiftFail(int code, String message);

    void showBestFriendSVGA(int friendLevel, String avatar, String targetAvatar, String vggUrl);
}
