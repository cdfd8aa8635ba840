/*
 * Serializable contract for message attachments that render themselves either as a SafeJsonObject
 * or as a string controlled by a format flag.
 */
package com.pelridor.xchat_core.bean;

import com.pelridor.xchat_framework.util.util.SafeJsonObject;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {

    SafeJsonObject toJson();

    String toJson(boolean format);

}
