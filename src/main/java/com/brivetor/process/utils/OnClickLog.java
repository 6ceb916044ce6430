package com.brivetor.process.utils;

/**
 * A click to be logged by LogProcess.clickLog.
 */
public class OnClickLog {
    public String eleType;
    public String accessUrl;
    public String extra1;
    public String extra2;
    public String extra3;
}
