package com.brivetor.lib_common.report;

import android.text.TextUtils;

import com.brivetor.lib_common.bean.vo.AlbumVo;

/**
 * Helpers for reporting album resource codes.
 *
 * <p>Returns the first non-empty of {@code id}, {@code code}, {@code albumCode},
 * {@code resCode} and {@code eleValue}, in that order.</p>
 */
public final class ReportResourceCodes {

    private ReportResourceCodes() {
    }

    /**
     * Never returns null. A null album gives "", as does an album whose fields are all empty.
     */
    public static String of(AlbumVo vo) {
        if (vo == null) {
            return "";
        }
        return firstNonEmpty(vo.getId(), vo.getCode(), vo.getAlbumCode(), vo.getResCode(), vo.getEleValue());
    }

    /**
     * Null and "" are both skipped. With no arguments, or all of them empty, the result is "".
     */
    static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }
}
