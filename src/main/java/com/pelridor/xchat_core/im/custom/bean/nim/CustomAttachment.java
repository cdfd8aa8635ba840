/*
 * Bridges the app's attachment base to NetEase's MsgAttachment interface, so the same envelope can
 * be attached to NetEase messages.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/**
 * Custom attachment of a NetEase IM (one-to-one) message; toJson writes the {first, second, data}
 * envelope that CustomAttachParser reads back.
 */
public class CustomAttachment extends IMCustomAttachment implements MsgAttachment {

    public CustomAttachment() {
    }

    public CustomAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    public String toJson(boolean send) {
        // The send flag does not change the output: true and false give the same envelope text.
        return toJsonObject().toJSONString();
    }
}
