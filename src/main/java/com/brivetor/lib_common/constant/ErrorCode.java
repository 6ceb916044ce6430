/*
 * Error code strings that are matched by substring against a play info response Code.
 */
package com.brivetor.lib_common.constant;

public interface ErrorCode {
    String InvalidVideo_NotFound = "InvalidVideo.NotFound";
    String InvalidTimeStamp_Expired = "InvalidTimeStamp.Expired";
}
