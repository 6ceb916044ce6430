/*
 * Minimal concrete BaseWebActivity with no default URL, no extra parameters and no handler, so the
 * page address comes only from the KEY_HOST extra.
 */
package com.prisazo.ad.web;

import web.sdk.core.controller.WebConfig;
import web.sdk.core.controller.WebHandler;

/**
 * Web 容错处理Activity
 */
public class SpareActivity extends BaseWebActivity {

    @Override
    protected String getDefaultUrl() {
        return null;
    }

    @Override
    protected void appendExtraParams(StringBuilder stringBuilder) {

    }

    @Override
    protected WebHandler createWebHandler(WebConfig config) {
        // initWebView skips setHandler when this returns null.
        return null;
    }
}
