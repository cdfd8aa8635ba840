/*
 * Holds a LastSecondMessageAttachment that Gson reads in one step from the whole data object. The
 * class only parses, and the setter lets callers replace the result.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;

/**
 * Function: 最后一秒消息
 */
public class LastSecondMessage extends IMCustomAttachment {
    private LastSecondMessageAttachment lastSecondMessageAttachment;

    public LastSecondMessage(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Logs the raw payload at error level; a null payload fails here first.
        Log.e("LastSecondMessage", data.toString());
        Gson gson = new Gson();
        // Gson matches keys to field names, ignores unknown keys and leaves absent fields at their
        // defaults.
        lastSecondMessageAttachment = gson.fromJson(data.toString(), LastSecondMessageAttachment.class);
    }

    public LastSecondMessageAttachment getLastSecondMessageAttachment() {
        return lastSecondMessageAttachment;
    }

    public void setLastSecondMessageAttachment(LastSecondMessageAttachment lastSecondMessageAttachment) {
        this.lastSecondMessageAttachment = lastSecondMessageAttachment;
    }
}
