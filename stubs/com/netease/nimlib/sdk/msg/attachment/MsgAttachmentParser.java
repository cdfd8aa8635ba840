/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose cloud cannot be had: an in-memory IM. */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
