package com.pelridor.xchat_framework.http_image.http;

import java.util.LinkedHashMap;

/**
 * Request parameters, name to value, in the order they were put.
 */
public class Params extends LinkedHashMap<String, String> {
}
