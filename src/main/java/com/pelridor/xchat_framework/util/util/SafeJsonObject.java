/*
 * Extends org.json's JSONObject with getters that return a default instead of throwing and putters
 * that drop errors. Nested values are read back as text and reparsed through fromPairs, which also
 * builds objects from "key:value" strings. arrayValues and childList use the same path for array
 * elements. Callers can read missing or mistyped keys without try blocks, but a returned default
 * looks the same as a stored value equal to it.
 */
package com.pelridor.xchat_framework.util.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> JSONObject扩展，不抛出异常，更容易使用。</p>
 */
public class SafeJsonObject extends JSONObject {

    public SafeJsonObject(String json) throws Exception {
        super(json);
    }

    public SafeJsonObject() {
    }

    public String stringOrEmpty(String key) {
        return stringOr(key, "");
    }

    /**
     * A missing key, or a value that JSONObject cannot coerce to a string, gives defaultValue.
     */
    public String stringOr(String key, String defaultValue) {
        try {
            String value = getString(key);
            return value != null ? value : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public int intOrMinusOne(String key) {
        return intOr(key, -1);
    }

    /**
     * getInt also accepts numeric strings such as "7". A missing or non-numeric value gives
     * defaultValue, so -1 from intOrMinusOne can mean either absent or a stored -1.
     */
    public int intOr(String key, int defaultValue) {
        try {
            return getInt(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public long longOrMinusOne(String key) {
        return longOr(key, -1);
    }

    public long longOr(String key, long defaultValue) {
        try {
            return getLong(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public boolean boolOrFalse(String key) {
        try {
            return getBoolean(key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The nested object is fetched as JSON text and reparsed into a new SafeJsonObject, and a
     * missing key gives null. A plain string value also goes through fromPairs, so "a:b" becomes
     * {"a":"b"} and "abc" becomes an empty object.
     */
    public SafeJsonObject childOrNull(String key) {
        try {
            return fromPairs(getString(key));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same lookup as childOrNull, but a missing key yields an empty object, so further getters can
     * be chained without null checks.
     */
    public SafeJsonObject childOrEmpty(String key) {
        try {
            return fromPairs(getString(key));
        } catch (Exception e) {
            return new SafeJsonObject();
        }
    }

    public Object rawValueOrNull(String key) {
        try {
            return get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Elements whose text starts with "{" are reparsed into SafeJsonObject; numbers, strings and
     * other elements are kept as they are. A missing key or a non-array value leaves the
     * zero-length array.
     */
    public Object[] arrayValues(String key) {
        Object[] objs = new Object[0];
        JSONArray jsonArray = null;
        try {

            jsonArray = getJSONArray(key);
            objs = new Object[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                Object obj = jsonArray.get(i);

                if (obj.toString().startsWith("{")) {
                    obj = SafeJsonObject.fromPairs(obj.toString());
                }

                objs[i] = obj;
            }

        } catch (JSONException e) {

        }
        return objs;
    }


    /**
     * Elements that are not objects fail the cast and are replaced by empty objects, so the list
     * keeps the array's length and order.
     */
    public List<SafeJsonObject> childList(String key) {
        Object[] objs = arrayValues(key);
        List<SafeJsonObject> objectsList = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            try {
                objectsList.add((SafeJsonObject) objs[i]);
            } catch (Exception e) {
                objectsList.add(new SafeJsonObject());
            }

        }
        return objectsList;
    }

    /**
     * put throws for cases such as a null key; the error is swallowed and the object is left
     * unchanged. The same holds for the other put helpers.
     */
    public void putString(String key, String value) {
        try {
            put(key, value);
        } catch (Exception e) {
        }
    }

    public void putLong(String key, long value) {
        try {
            put(key, value);
        } catch (Exception e) {
        }
    }

    public void putValue(String key, Object value) {
        try {
            put(key, value);
        } catch (Exception e) {
        }
    }

    public void putInt(String key, int value) {
        try {
            put(key, value);
        } catch (Exception e) {
        }
    }

    public void putBoolean(String key, boolean value) {
        try {
            put(key, value);
        } catch (Exception e) {
        }
    }


    /**
     * The result depends on the arguments. No arguments gives an empty object. A single string
     * starting with "{" is parsed as JSON, and malformed JSON gives an empty object. Anything else
     * is read as "key:value" pairs split at the first colon, so fromPairs("a:1", "b:x:y") gives
     * {"a":"1","b":"x:y"} with values kept as strings. Null entries and entries without a colon
     * are skipped, and a repeated key keeps its last value.
     */
    public static SafeJsonObject fromPairs(String... keyValues) {

        //empty
        if (keyValues.length <= 0) {
            return new SafeJsonObject();
        }

        //json
        if (keyValues.length == 1 && keyValues[0] != null && keyValues[0].startsWith("{")) {
            try {
                return new SafeJsonObject(keyValues[0]);
            } catch (Exception e) {
                return new SafeJsonObject();
            }
        }

        //k:v
        SafeJsonObject obj = new SafeJsonObject();

        for (int i = 0; i < keyValues.length; i++) {

            //not null
            if (keyValues[i] == null) {
                continue;
            }
            int firstColonIndex = keyValues[i].indexOf(":");
            //has k:v
            if (firstColonIndex < 0) {
                continue;
            }

            String k = keyValues[i].substring(0, firstColonIndex);
            String v = keyValues[i].substring(firstColonIndex + 1);

            try {
                obj.put(k, v);
            } catch (Exception e) {
            }

        }

        return obj;
    }

    /**
     * Counts the keys in one pass and fills the array in a second pass, which relies on the object
     * not changing in between.
     */
    public String[]keyNames() {
        int length = 0;
        Iterator keys = keys();
        while(keys.hasNext()) {
            length++;
            keys.next();
        }

        String[] keyStrings = new String[length];
        int i = 0;
        keys = keys();
        while(keys.hasNext()) {
            keyStrings[i] = (String) keys.next();
            i++;
        }

        return keyStrings;
    }
}
