/*
 * Contract for lottery-box requests: draws, protect calls and exploration progress report back
 * through caller-supplied callbacks, while freeGiftRequest takes no callback.
 */
package com.pelridor.xchat_core.room.lotterybox;

import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.gift.EggGiftInfo;
import com.pelridor.xchat_core.gift.ExplorationProgressInfo;
import com.pelridor.xchat_framework.coremanager.Core;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public interface ILotteryBoxCore extends Core{
   /**
    * The int type goes to the implementation as given; the resulting gifts arrive as a list
    * through the callback.
    */
   void lotteryRequest(int type, HttpCallbacks.ResponseCallback<ServiceResult<List<EggGiftInfo>>> callback);

   void onProtectCarrot(int errorType, int specialProtectCount, HttpCallbacks.ResponseCallback<ServiceResult<List<EggGiftInfo>>> callback);

   void freeGiftRequest();

   void getExploreProgress(HttpCallbacks.ResponseCallback<ServiceResult<ExplorationProgressInfo>> callback);
}
