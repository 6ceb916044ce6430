package com.hisense.hitvganme.sdk.net.entrustbean;

/* Stand-in for the Hisense HiTVGame pay/login SDK (not available): auto-renewal answer. */
public class EntrustResponse {
}
