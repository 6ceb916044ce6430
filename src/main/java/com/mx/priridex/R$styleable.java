/*
 * Groups the rating-star attribute identifiers into the MXRatingStar array and gives each
 * attribute a constant holding its index in that array.
 */
package com.mx.priridex;

public final class R$styleable {
    /**
     * Element order is fixed by the index constants below. For example, MXRatingStar_rsv_starNum =
     * 10 selects 0x7f040284, the same value as R$attr.rsv_starNum, so reordering either side would
     * pair an index with the wrong attribute.
     */
    public static final int[] MXRatingStar = {
            0x7f04027a, 0x7f04027b, 0x7f04027c, 0x7f04027d,
            0x7f04027e, 0x7f04027f, 0x7f040280, 0x7f040281,
            0x7f040282, 0x7f040283, 0x7f040284, 0x7f040285,
            0x7f040286, 0x7f040287
    };
    /**
     * Indices run from 0 to 13 without gaps, matching the array length of fourteen.
     */
    public static final int MXRatingStar_rsv_cornerRadius = 0;
    public static final int MXRatingStar_rsv_drawStrokeForEmptyStar = 1;
    public static final int MXRatingStar_rsv_drawStrokeForFullStar = 2;
    public static final int MXRatingStar_rsv_drawStrokeForHalfStar = 3;
    public static final int MXRatingStar_rsv_enableSelectRating = 4;
    public static final int MXRatingStar_rsv_onlyHalfStar = 5;
    public static final int MXRatingStar_rsv_rating = 6;
    public static final int MXRatingStar_rsv_starBackgroundColor = 7;
    public static final int MXRatingStar_rsv_starForegroundColor = 8;
    public static final int MXRatingStar_rsv_starMargin = 9;
    public static final int MXRatingStar_rsv_starNum = 10;
    public static final int MXRatingStar_rsv_starThickness = 11;
    public static final int MXRatingStar_rsv_strokeColor = 12;
    public static final int MXRatingStar_rsv_strokeWidth = 13;

    private R$styleable() {}
}
