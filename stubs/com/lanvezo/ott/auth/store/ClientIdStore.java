package com.lanvezo.ott.auth.store;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): its holder of the client id a successful sync login gives. */
public class ClientIdStore {
    public static String clientID;
}
