/*
 * Carries a notice with a title and a message. parseData keeps the whole received object, and
 * packData writes title and msg back into that same object, so any other keys that came with the
 * notice survive a parse-then-pack round trip.
 */
package com.pelridor.xchat_core.im.custom.bean.nim;

import com.alibaba.fastjson.JSONObject;

/**
 * A system notice.
 */
public class NoticeAttachment extends CustomAttachment {

    private String title;
    private String msg;
    /** The notice's data as sent (desc, picUrl, webUrl, skipType, roomUid...), kept whole. */
    private JSONObject data = new JSONObject();

    public NoticeAttachment(int first, int second) {
        super(first, second);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
        title = data.getString("title");
        msg = data.getString("msg");
    }

    @Override
    protected JSONObject packData() {
        // Writes into the kept object rather than a new one, overwriting only these two keys.
        data.put("title", title);
        data.put("msg", msg);
        return data;
    }
}
