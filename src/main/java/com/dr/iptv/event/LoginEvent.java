package com.dr.iptv.event;

/**
 * Login state event, e.g. new LoginEvent("logout").
 */
public class LoginEvent extends EventMessage {

    private String action;

    public LoginEvent(String action) {
        this.action = action;
    }
}
