package com.brivetor.utils;

import android.net.Uri;

import com.brivetor.process.constant.Okhttps_host;

/**
 * Builds the exposure report URL of a start-up ad: the ad's ids and how it was shown, as query
 * parameters of the platform's ad report address.
 */
public class AdReporter {

    /**
     * @param exposure   "0" shown, "2" closed
     * @param fileId     id of the shown file
     * @param playTime   how long it played
     * @param mid        media (desk) id
     * @param aid        ad slot id
     * @param materialId material id
     * @param userId     the viewer, may be empty
     * @param count      number of exposures reported
     * @param extra      free text, may be empty
     */
    public static String buildReportUrl(String exposure, String fileId, String playTime, Object mid, Object aid,
                                        Object materialId, String userId, int count, String extra) {
        return Uri.parse(Okhttps_host.Host_rop + "ad/report").buildUpon()
                .appendQueryParameter("exposure", exposure)
                .appendQueryParameter("file_id", fileId)
                .appendQueryParameter("play_time", playTime)
                .appendQueryParameter("mid", String.valueOf(mid))
                .appendQueryParameter("aid", String.valueOf(aid))
                .appendQueryParameter("material_id", String.valueOf(materialId))
                .appendQueryParameter("user_id", userId)
                .appendQueryParameter("count", String.valueOf(count))
                .appendQueryParameter("extra", extra)
                .build().toString();
    }
}
