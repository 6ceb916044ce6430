package com.brivetor.lib_common.bean;

/**
 * Asks the web page on screen to run a script.
 */
public class WebLoadJavascriptEvent {

    private String script;

    public WebLoadJavascriptEvent(String script) {
        this.script = script;
    }

    public String getUrl() {
        return script;
    }
}
