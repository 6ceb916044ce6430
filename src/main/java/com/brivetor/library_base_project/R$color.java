/*
 * Holds the integer identifiers of the color resources this module exposes, one public static
 * final int per named color, so views and drawing code can look a color up through the platform
 * resource APIs instead of hard-coding it. Every member is a compile-time constant, which Java
 * copies into each caller, so a changed value only reaches code that is recompiled against it.
 */
package com.brivetor.library_base_project;

/**
 * Final, so nothing can subclass it; it serves only as a namespace whose fields callers read
 * statically.
 */
public final class R$color {
    /**
     * The values are not consecutive (this one and the next differ by 3), so an identifier must
     * never be computed from a neighbour by adding or subtracting; always refer to the field by
     * name.
     */
    public static final int aliceblue = 2131099677;
    public static final int antiquewhite = 2131099680;
    public static final int aqua = 2131099681;
    public static final int aquamarine = 2131099682;
    public static final int azure = 2131099683;
    public static final int beige = 2131099691;
    public static final int beigepink = 2131099692;
    public static final int bisque = 2131099693;
    public static final int black = 2131099694;
    /**
     * Names with a suffix (black_60, gray_80, gray_8f, gray_cc, transparent_80, white_aa) are
     * separate resources with their own identifiers, not variants worked out from the base color
     * at run time.
     */
    public static final int black_60 = 2131099700;
    public static final int blanchedalmond = 2131099707;
    public static final int blue = 2131099708;
    public static final int blueviolet = 2131099729;
    public static final int brown = 2131099736;
    public static final int burlywood = 2131099740;
    public static final int cadetblue = 2131099743;
    public static final int chartreuse = 2131099748;
    public static final int chocolate = 2131099749;
    /**
     * color1 to color8 happen to have consecutive identifiers, but the class does not promise
     * that, so code that walks them should list the eight fields explicitly rather than add an
     * index to color1.
     */
    public static final int color1 = 2131099750;
    public static final int color2 = 2131099751;
    public static final int color3 = 2131099752;
    public static final int color4 = 2131099753;
    public static final int color5 = 2131099754;
    public static final int color6 = 2131099755;
    public static final int color7 = 2131099756;
    public static final int color8 = 2131099757;
    /**
     * Only the identifier is fixed here; the color each of these three resolves to comes from the
     * resource table at run time and may differ by device configuration.
     */
    public static final int colorAccent = 2131099758;
    public static final int colorPrimary = 2131099759;
    public static final int colorPrimaryDark = 2131099760;
    /**
     * The field name is used as it stands; renaming it breaks every caller that refers to this
     * spelling.
     */
    public static final int color_diveder = 2131099769;
    public static final int coral = 2131099770;
    public static final int cornflowerblue = 2131099771;
    public static final int cornsilk = 2131099772;
    public static final int crimson = 2131099773;
    public static final int cyan = 2131099774;
    public static final int darkblue = 2131099776;
    public static final int darkcyan = 2131099777;
    public static final int darkgoldenrod = 2131099779;
    public static final int darkgray = 2131099780;
    public static final int darkgreen = 2131099781;
    public static final int darkkhaki = 2131099782;
    public static final int darkmagenta = 2131099783;
    public static final int darkolivegreen = 2131099784;
    public static final int darkorange = 2131099785;
    public static final int darkorchid = 2131099786;
    public static final int darkred = 2131099787;
    public static final int darksalmon = 2131099788;
    public static final int darkseagreen = 2131099790;
    public static final int darkslateblue = 2131099791;
    public static final int darkslategray = 2131099792;
    public static final int darkturquoise = 2131099793;
    public static final int darkviolet = 2131099794;
    public static final int deeppink = 2131099795;
    public static final int deepskyblue = 2131099796;
    public static final int dimgray = 2131099815;
    public static final int dodgerblue = 2131099816;
    public static final int firebrick = 2131099826;
    public static final int floralwhite = 2131099827;
    public static final int forestgreen = 2131099830;
    public static final int fuchsia = 2131099831;
    public static final int gainsboro = 2131099832;
    public static final int ghostwhite = 2131099833;
    public static final int gold = 2131099834;
    public static final int goldenrod = 2131099835;
    public static final int grassgreen = 2131099836;
    public static final int gray = 2131099837;
    public static final int gray_80 = 2131099845;
    public static final int gray_8f = 2131099847;
    public static final int gray_cc = 2131099851;
    public static final int green = 2131099854;
    public static final int greenyellow = 2131099855;
    public static final int honeydew = 2131099859;
    public static final int hotpink = 2131099860;
    public static final int indianred = 2131099861;
    public static final int indigo = 2131099862;
    public static final int ivory = 2131099864;
    public static final int khaki = 2131099865;
    public static final int lavender = 2131099866;
    public static final int lavenderblush = 2131099867;
    public static final int lawngreen = 2131099868;
    public static final int lemonchiffon = 2131099871;
    public static final int lightblue = 2131099872;
    public static final int lightcoral = 2131099873;
    public static final int lightcyan = 2131099874;
    public static final int lightgoldenrodyellow = 2131099875;
    public static final int lightgray = 2131099876;
    public static final int lightgreen = 2131099877;
    public static final int lightpink = 2131099878;
    public static final int lightsalmon = 2131099879;
    public static final int lightseagreen = 2131099880;
    public static final int lightskyblue = 2131099881;
    public static final int lightslategray = 2131099882;
    public static final int lightsteelblue = 2131099883;
    public static final int lightyellow = 2131099884;
    public static final int lime = 2131099885;
    public static final int limegreen = 2131099886;
    public static final int linen = 2131099887;
    /**
     * listview, login_backgrand and play_list do not name a hue but are ordinary color
     * identifiers, looked up the same way as the rest.
     */
    public static final int listview = 2131099888;
    public static final int login_backgrand = 2131099889;
    public static final int maroon = 2131099890;
    public static final int mediumaquamarine = 2131099903;
    public static final int mediumblue = 2131099904;
    public static final int mediumorchid = 2131099905;
    public static final int mediumpurple = 2131099906;
    public static final int mediumseagreen = 2131099907;
    public static final int mediumslateblue = 2131099908;
    public static final int mediumspringgreen = 2131099909;
    public static final int mediumturquoise = 2131099910;
    public static final int mediumvioletred = 2131099911;
    public static final int midnightblue = 2131099914;
    public static final int mintcream = 2131099915;
    public static final int mistyrose = 2131099916;
    public static final int moccasin = 2131099917;
    public static final int navajowhite = 2131099944;
    public static final int navy = 2131099945;
    public static final int oldlace = 2131099949;
    public static final int olive = 2131099950;
    public static final int olivedrab = 2131099951;
    public static final int orange = 2131099952;
    public static final int orangered = 2131099953;
    public static final int orchid = 2131099954;
    public static final int palegoldenrod = 2131099955;
    public static final int palegreen = 2131099956;
    public static final int paleturquoise = 2131099957;
    public static final int palevioletred = 2131099958;
    public static final int papayawhip = 2131099959;
    public static final int peachpuff = 2131099960;
    public static final int peru = 2131099961;
    public static final int pink = 2131099962;
    public static final int pink_1 = 2131099963;
    public static final int pink_purple = 2131099964;
    public static final int play_list = 2131099965;
    public static final int plum = 2131099966;
    public static final int powderblue = 2131099967;
    public static final int purple = 2131099978;
    public static final int red = 2131099982;
    public static final int rosybrown = 2131099986;
    public static final int royalblue = 2131099987;
    public static final int saddlebrown = 2131099988;
    public static final int salmon = 2131099989;
    public static final int sandybrown = 2131099990;
    public static final int seagreen = 2131099991;
    public static final int seashell = 2131099993;
    public static final int sienna = 2131100006;
    public static final int silver = 2131100007;
    public static final int skyblue = 2131100008;
    public static final int slateblue = 2131100009;
    public static final int slategray = 2131100010;
    public static final int snow = 2131100011;
    public static final int springgreen = 2131100012;
    public static final int steelblue = 2131100013;
    public static final int tan = 2131100020;
    public static final int teal = 2131100021;
    public static final int thistle = 2131100030;
    public static final int tomato = 2131100032;
    /**
     * These are identifiers, not ARGB values: passing one straight to a method that expects a
     * color value compiles but paints the wrong color, so resolve it through the resources first.
     */
    public static final int transparent = 2131100035;
    public static final int transparent_80 = 2131100038;
    public static final int turquoise = 2131100039;
    public static final int violet = 2131100042;
    public static final int wheat = 2131100043;
    public static final int white = 2131100044;
    public static final int white_aa = 2131100049;
    public static final int whitesmoke = 2131100054;
    public static final int yellow = 2131100055;
    /**
     * A new color needs its own distinct identifier; two fields sharing a value would make both
     * names resolve to the same resource.
     */
    public static final int yellow_1 = 2131100056;

    /**
     * Private, so the class cannot be instantiated.
     */
    private R$color() {
    }
}
