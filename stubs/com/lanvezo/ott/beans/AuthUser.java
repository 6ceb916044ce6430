package com.lanvezo.ott.beans;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): the user the app asks the SDK to authorise. */
public class AuthUser {
    private String openID;

    public void setOpenID(String openID) {
        this.openID = openID;
    }
}
