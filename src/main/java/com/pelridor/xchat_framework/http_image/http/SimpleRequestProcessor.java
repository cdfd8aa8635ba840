/*
 * Configures the parent DefaultRequestProcessor with the arguments 1 and "Http_simple_"; all other
 * behaviour is inherited.
 */
package com.pelridor.xchat_framework.http_image.http;

/**
 * A processor with a single worker thread, so its requests run one after another.
 */
public class SimpleRequestProcessor extends DefaultRequestProcessor {

    public SimpleRequestProcessor() {
        super(1, "Http_simple_");
    }
}
