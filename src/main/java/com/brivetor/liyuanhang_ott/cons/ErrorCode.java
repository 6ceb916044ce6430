/*
 * Dotted category-and-reason error codes for an expired timestamp or a missing video.
 */
package com.brivetor.liyuanhang_ott.cons;

public interface ErrorCode {
    String InvalidTimeStamp_Expired = "InvalidTimeStamp.Expired";
    String InvalidVideo_NotFound = "InvalidVideo.NotFound";
}
