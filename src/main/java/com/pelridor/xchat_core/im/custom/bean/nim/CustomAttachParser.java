/*
 * Builds incoming custom-message attachments from their JSON envelope and builds that envelope for
 * outgoing ones. parse reads the integer codes first and second, picks an attachment class by
 * first, then hands the envelope's data object to that attachment's fromJson. packData writes the
 * same first, second and data keys that parse expects.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.pelridor.xchat_core.im.custom.bean.NotificationFirstPayBean;
import com.pelridor.xchat_framework.util.util.log.LogUtils;

public class CustomAttachParser implements MsgAttachmentParser {
    private static final String TAG = "CustomAttachParser";

    @Override
    public MsgAttachment parse(String json) {
        LogUtils.e(TAG, json);
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing first or second yields a null Integer, and the intValue call on it throws.
            // The catch below then makes parse return null.
            int first = object.getInteger("first").intValue();
            int second = object.getInteger("second").intValue();
            // Only first chooses the class; second is passed to the constructor unchanged. An
            // unlisted first leaves attachment null, so parse returns null.
            switch (first) {
                case 3: {
                    attachment = new NimGiftAttachment(first, second);
                    break;
                }

                case 10:
                    attachment = new NoticeAttachment(first, second);
                    break;
                case 66:
                    attachment = new RedEnvelopeAttachment(first, second);
                    break;
                case 20:
                    attachment = new ShareFansAttachment(first, second);
                    break;
                case 13:
                    attachment = new LotteryAttachment(first, second);
                    break;
                case 6:
                    attachment = new OpenRoomNotiAttachment(first, second);
                    break;
                case 11:
                    attachment = new InviteRedPacketAttachment(first, second);
                    break;
                case 200:
                    attachment = new NimAttentionAttachment(first, second);
                    break;
                case 201:
                    attachment = new HeadlinesAttachment(first, second);
                    break;
                // This case label is a constant, so Java rejects it at compile time if it equals
                // any other label here.
                case NotificationFirstPayBean.FIRST:
                    attachment = new NotificationFirstPayBean(first, second);
                    break;
                default:
                    break;
            }
            // data is read even when no class matched. A missing data key gives null, which is
            // passed to fromJson as is.
            JSONObject obj = object.getJSONObject("data");
            if (attachment != null) {
                attachment.fromJson(obj);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }


    /**
     * 发送自定义消息需要调用该方法，用于封装数据
     */
    public static String packData(int first, int second, JSONObject obj) {
        JSONObject object = new JSONObject();
        object.put("first", first);
        object.put("second", second);
        // With a null obj the data key is left out, and parse then hands fromJson a null data
        // object.
        if (obj != null) {
            object.put("data", obj);
        }
        return object.toJSONString();
    }
}
