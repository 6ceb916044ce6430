/*
 * Integer attribute identifiers for a rating-star view, one per rsv_ setting, with fourteen
 * consecutive ascending values; R$styleable.MXRatingStar lists the same values in the same order.
 */
package com.mx.priridex;

public final class R$attr {
    public static final int rsv_cornerRadius = 0x7f04027a;
    public static final int rsv_drawStrokeForEmptyStar = 0x7f04027b;
    public static final int rsv_drawStrokeForFullStar = 0x7f04027c;
    public static final int rsv_drawStrokeForHalfStar = 0x7f04027d;
    public static final int rsv_enableSelectRating = 0x7f04027e;
    public static final int rsv_onlyHalfStar = 0x7f04027f;
    public static final int rsv_rating = 0x7f040280;
    public static final int rsv_starBackgroundColor = 0x7f040281;
    public static final int rsv_starForegroundColor = 0x7f040282;
    public static final int rsv_starMargin = 0x7f040283;
    public static final int rsv_starNum = 0x7f040284;
    public static final int rsv_starThickness = 0x7f040285;
    public static final int rsv_strokeColor = 0x7f040286;
    public static final int rsv_strokeWidth = 0x7f040287;

    /**
     * Private constructor: the class only carries static constants and is never instantiated.
     */
    private R$attr() {}
}
