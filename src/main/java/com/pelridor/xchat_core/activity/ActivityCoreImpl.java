/*
 * Scans incoming private IM messages and turns two kinds into notifications for the rest of the
 * app. A custom message whose attachment's first value is 13 is cast to a lottery attachment. Its
 * lottery info is sent to activity clients, and then common clients get a web-view refresh notice.
 * Separately, every message from the official account whose push content is "banned" makes the
 * user core run its ban check with true. The constructor registers the instance with CoreManager
 * so the annotated handler can receive IM events.
 */
package com.pelridor.xchat_core.activity;

import com.netease.nim.uikit.yyxqmanager.YyxqNimManager;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.xchat_core.common.ICommonClient;
import com.pelridor.xchat_core.im.custom.bean.nim.CustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.LotteryAttachment;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.UserCore;

import java.util.List;

/**
 * 活动
 */
public class ActivityCoreImpl extends BaseCoreImpl implements IActivityCore {

    public ActivityCoreImpl() {
        CoreManager.addClient(this);
    }

    /**
     * 监听私聊消息
     */
    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceivePersonalMessages(List<IMMessage> imMessageList) {
        // A null or empty list is skipped, so nothing is notified.
        if (imMessageList != null && imMessageList.size() > 0) {
            for (IMMessage message : imMessageList) {
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                    if (attachment != null) {
                        // Any attachment whose first value is 13 is cast to LotteryAttachment
                        // below. The lottery client is notified before the web-view refresh.
                        if (attachment.getFirst() == 13) {
                            notifyClients(IActivityCoreClient.class,
                                    IActivityCoreClient.METHOD_ON_RECEIVE_LOTTERY_ACTIVITY,
                                    ((LotteryAttachment) message.getAttachment()).getLotteryInfo());
                            notifyClients(ICommonClient.class, "onRecieveNeedRefreshWebView");
                        }
                    }
                }
                /**官方提示账号封禁*/
                long officialAccount = YyxqNimManager.UIM_ID.getOfficialAccount();
                // This check runs for every message, custom or not. The sender string is parsed
                // with Long.valueOf, which throws NumberFormatException on a null or non-numeric
                // account.
                if (Long.valueOf(message.getFromAccount()) == officialAccount) {
                    if ("banned".equals(message.getPushContent())) {
                        //被封
                        CoreManager.getCore(UserCore.class).checkBanned(true);
                    }
                }

            }
        }
    }

    /**
     * Left empty; lottery data reaches clients only through the message handler above.
     */
    @Override
    public void requestLotteryActivity() {
    }
}
