/*
 * Converts between JSON text and Java objects with one shared Gson instance.
 */
package com.pelridor.xchat_framework.util.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON text to a map of its top-level members (whole numbers as Long) and any object to JSON text.
 */
public class JsonParser {
    /**
     * LONG_OR_DOUBLE makes 5 a Long and 5.5 a Double; by default Gson would turn 5 into the Double
     * 5.0.
     */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public static Map<String, Object> fromJson(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
