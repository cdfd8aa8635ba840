/*
 * Sends red packet and activity HTTP requests and turns their outcomes, plus incoming personal IM
 * messages, into notifications for IRedPacketCoreClient listeners. Each request starts from the
 * default params; most add a uid and some add the auth ticket. On a successful ServiceResult the
 * data goes to a named success callback. On a failed result or a transport error, a message string
 * goes to the matching error callback. The class keeps no fields, so calls are independent and may
 * overlap.
 */
package com.pelridor.xchat_core.redpacket;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.erban.libcommon.net.http.HttpCallbacks;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.CustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.InviteRedPacketAttachment;
import com.pelridor.xchat_core.im.custom.bean.nim.RedEnvelopeAttachment;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.redpacket.bean.RedDrawListInfo;
import com.pelridor.xchat_core.redpacket.bean.RedPacketInfo;
import com.pelridor.xchat_core.redpacket.bean.WithdrawRedListInfo;
import com.pelridor.xchat_core.redpacket.bean.WithdrawRedSucceedInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.RequestParams;

import java.util.List;
import java.util.Map;

/**
 * 红包面板
 */

public class RedPacketCoreImpl extends BaseCoreImpl implements IRedPacketCore {


    public RedPacketCoreImpl() {
        CoreManager.addClient(this);
    }

    /**
     * Fetches panel info for the signed-in user by GET, with the uid read from IAuthCore at call
     * time.
     */
    @Override
    public void getRedPacketInfo() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        HttpCallbacks.getInstance().get(UriProvider.getRedPacket(), params, new HttpCallbacks.ResponseCallback<ServiceResult<RedPacketInfo>>() {

            @Override
            public void onError(Exception e) {

                // Transport failures report the exception message, which may be null, under the
                // same error callback that a server-side failure uses.
                notifyClients(IRedPacketCoreClient.class, "onGetRedInfoError", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<RedPacketInfo> response) {
                // A null response is dropped silently, so a listener waiting on either callback
                // hears nothing; every request below behaves the same way.
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedInfo", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedInfoError", response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Queries activity dialog entries of the given type for the current user; the type is sent as
     * decimal text, e.g. 2 becomes "2".
     */
    @Override
    public void getActionDialog(int type) {
        Map<String, String> parameters = RequestParams.getDefaultParams();
        parameters.put("type", String.valueOf(type));
        // Concatenating with "" gives the same decimal text as the String.valueOf calls used
        // elsewhere.
        parameters.put("uid", CoreManager.getCore(IAuthCore.class).getCurrentUid() + "");
        HttpCallbacks.getInstance().get(UriProvider.getActivityQuery(), parameters, new HttpCallbacks.ResponseCallback<ServiceResult<List<ActionDialogInfo>>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetActionDialogError", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<ActionDialogInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetActionDialog", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetActionDialogError", response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Lists withdrawable red packets; unlike the panel query it also sends the auth ticket, and
     * results go to onGetRedList or onGetRedListError.
     */
    @Override
    public void getRedList() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        // The ticket is read at call time, so a call made before sign-in sends whatever IAuthCore
        // holds then.
        params.put("ticket",CoreManager.getCore(IAuthCore.class).getTicket());
        HttpCallbacks.getInstance().get(UriProvider.getRedBagList(), params, new HttpCallbacks.ResponseCallback<ServiceResult<List<WithdrawRedListInfo>>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetRedListError", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<WithdrawRedListInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedList", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedListError", response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Withdraws one packet for the given uid, which need not be the current user's, while the
     * ticket still comes from the current session.
     */
    @Override
    public void getRedWithdraw(long uid, int packetId) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(uid));
        params.put("packetId", String.valueOf(packetId));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        // Uses POST, unlike the list queries. Success and failure share onGetWithdraw and
        // onGetWithdrawError with the three-argument overload, so a listener cannot tell which
        // withdraw path answered.
        HttpCallbacks.getInstance().post(UriProvider.getRedWithdraw(), params, new HttpCallbacks.ResponseCallback<ServiceResult<WithdrawRedSucceedInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetWithdrawError", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<WithdrawRedSucceedInfo> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetWithdraw", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetWithdrawError", response.getMessage());
                    }
                }
            }
        });
    }
    /**
     * Fetches the draw list with only the default params, adding no uid or ticket of its own.
     */
    @Override
    public void getRedDrawList() {
        Map<String, String> params = RequestParams.getDefaultParams();
        HttpCallbacks.getInstance().get(UriProvider.getRedDrawList(), params, new HttpCallbacks.ResponseCallback<ServiceResult<List<RedDrawListInfo>>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetRedDrawListError", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<RedDrawListInfo>> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedDrawList", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetRedDrawListError", response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Second withdraw path: it posts to a different endpoint and also sends openId and a fixed
     * type of 1.
     */
    @Override
    public void getRedWithdraw(long uid, int packetId, String openId) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(uid));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("packetId", String.valueOf(packetId));
        params.put("type", String.valueOf(1));
        // String.valueOf on a null openId yields the text "null" rather than a null value, so the
        // key is always present.
        params.put("openId", String.valueOf(openId));
        HttpCallbacks.getInstance().post(UriProvider.getRedWithdrawSec(), params, new HttpCallbacks.ResponseCallback<ServiceResult<WithdrawRedSucceedInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClients(IRedPacketCoreClient.class, "onGetWithdrawError", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<WithdrawRedSucceedInfo> response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClients(IRedPacketCoreClient.class, "onGetWithdraw", response.getData());
                    } else {
                        notifyClients(IRedPacketCoreClient.class, "onGetWithdrawError", response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Handles a batch of personal messages and raises red packet notifications for matching custom
     * attachments; a null or empty list does nothing.
     */
    @CoreEvent(coreClientClass = IIMMessageCoreClient.class)
    public void onReceivePersonalMessages(List<IMMessage> imMessages) {

        if (imMessages != null && imMessages.size() > 0) {
            for (IMMessage imMessage : imMessages) {
                // Only custom messages carry red packet data; each first code is checked against
                // the attachment type that carries it.
                if (imMessage.getMsgType() == MsgTypeEnum.custom) {//自定义消息
                    if (imMessage.getAttachment() instanceof IMCustomAttachment) {//消息内容
                        // First code 11 forwards the embedded RedPacketInfo to onReceiveNewPacket.
                        if (((IMCustomAttachment) imMessage.getAttachment()).getFirst() == 11) {//红包面板
                            notifyClients(IRedPacketCoreClient.class, "onReceiveNewPacket", ((InviteRedPacketAttachment) imMessage.getAttachment()).getRedPacketInfo());
                        }
                    }
                    // A CustomAttachment is an IMCustomAttachment too, so its first code is checked
                    // on its own rather than in an else branch that it never reaches.
                    if (imMessage.getAttachment() instanceof CustomAttachment) {
                        // Code 66 is reported only when the attachment's home-show switch equals
                        // 1, e.g. a value of 0 skips the message.
                        if (((CustomAttachment) imMessage.getAttachment()).getFirst() == 66) {
                            RedEnvelopeAttachment redEnvelopAttachment = (RedEnvelopeAttachment) imMessage.getAttachment();
                            // These checks skip only this message; later messages in the same
                            // batch are still handled.
                            if (null == redEnvelopAttachment) continue;
                            if (redEnvelopAttachment.getHomeShowSwitch() != 1) continue;
                            // Listeners receive the whole attachment here, unlike the code 11
                            // path, which passes only the extracted info.
                            notifyClients(IRedPacketCoreClient.class, "onReceiveRedEnvelopeMsg", redEnvelopAttachment);
                        }
                    }
                }
            }
        }
    }
}
