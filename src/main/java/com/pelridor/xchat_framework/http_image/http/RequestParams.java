package com.pelridor.xchat_framework.http_image.http;

/**
 * The parameters one request sends.
 */
public class RequestParams extends Params {
}
