/*
 * Overrides getInt of SafeJsonObject to catch every exception it throws and return 0; the other
 * getters are inherited as they are.
 */
package com.pelridor.xchat_framework.util.util;

/**
 * A JSON object whose getInt never throws: a missing or non-numeric value reads as 0.
 */
public class Json extends SafeJsonObject {

    public Json() {
    }

    public Json(String json) throws Exception {
        super(json);
    }

    @Override
    public int getInt(String key) {
        try {
            return super.getInt(key);
        } catch (Exception e) {
            return 0;
        }
    }
}
