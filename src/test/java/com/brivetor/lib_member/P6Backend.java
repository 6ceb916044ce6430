package com.brivetor.lib_member;

import backend.BackendServer;

/**
 * Test helper: starts the backend stand-in once on a free port of this machine and points the
 * app's hosts at it (read when cons.Host loads). A server another test started is reused.
 */
public final class P6Backend {
    private P6Backend() {
    }

    public static synchronized String start() throws Exception {
        String base = System.getProperty("ott.backend");
        if (base == null) {
            int port = BackendServer.start(0);
            base = "http://127.0.0.1:" + port;
            System.setProperty("ott.backend", base);
        }
        return base;
    }
}
