/*
 * Prepares JSON for sending: sanitizeJson copies the top-level entries of an object into a new one
 * with line breaks stripped from string values, and toStringWithSource adds a "source" field
 * before serialising. toSourcedString chains the two, so the caller's object is never modified.
 */
package cc.selvozo.linkaccount.support;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 处理工具类
 */
public class JsonUtil {

    /**
     * 清洗 JSON，替换 String 中的特殊字符
     */
    public static JSONObject sanitizeJson(JSONObject dirtyJson) {
        // A new object is returned on every path, so a null input gives an empty object rather
        // than null.
        JSONObject sanitizedJson = new JSONObject();

        if (dirtyJson == null) {
            return sanitizedJson;
        }

        Iterator<?> keys = dirtyJson.keys();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            try {
                // Only values whose exact class is String are cleaned, e.g. "a\r\nb" becomes "ab";
                // nested objects and arrays are put back as they are, so strings inside them keep
                // their line breaks.
                if (dirtyJson.has(key) && dirtyJson.get(key).getClass().equals(String.class)) {
                    String sanitizeDataString = dirtyJson.getString(key)
                            .replace("\n", "")
                            .replace("\r", "");
                    sanitizedJson.put(key, sanitizeDataString);
                } else if (dirtyJson.has(key)) {
                    sanitizedJson.put(key, dirtyJson.get(key));
                }
            } catch (JSONException ignore) {
            }
        }
        return sanitizedJson;
    }

    public static String toSourcedString(JSONObject originalJson) {
        return toStringWithSource(sanitizeJson(originalJson));
    }

    public static String toStringWithSource(JSONObject json) {

        if (json == null) {
            json = new JSONObject();
        }

        try {
            // Overwrites any existing "source" key on the object that was passed in.
            json.put("source", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

}
