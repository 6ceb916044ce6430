/*
 * Maps channel names to short item codes, built once from a fixed table of "name#code" strings in
 * the static initializer. resolve looks a value up in that table and passes through anything it
 * does not know. Callers can therefore hand it either a name or an already-resolved code and
 * always get back a non-null string.
 */
package com.brivetor.lib_common.report;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

final class ChannelItemCodes {
    /**
     * Written only while the class is initialised and only read afterwards. If a name appears
     * twice in the table, the later entry's code wins because put replaces the earlier one.
     */
    private static final Map<String, String> CODE_BY_NAME = new HashMap<>();

    static {
        String[] entries = {
                "dalsaria#07", "dangbeisx#ds", "dangbeisony#61", "dangbeios#d2", "dangbeidz#d3", "dangbeiry#dr",
                "DB_kuaisou#43", "DB_baofeng_pay#60", "DB_sony_pay#40", "DB_konka_pay#62", "DB_pptv#63",
                "feilipu#00", "prisazo#29", "skyworth_ott#64", "shafa#27", "xiaomi#25", "kangjia#28",
                "kukai#31", "jimi#37", "bestv#33", "fengxing#30", "huangpay#hw", "huanjd#hd", "alitv#26",
                "lenovo#39", "google#gg", "leiniao#47", "leiniao_lm#68", "changhong#90", "leshi#le", "haixin#hi",
                "jianguo#jg", "mangguo#mg", "shijiu#sj", "kukan#k2", "damai#dm", "weijing#wj", "yunmi#ym",
                "huawei#83", "weilai#wl", "baishitong#wb", "yifeiyun#yf", "skyworthbox#dh", "lyh_tianwei#32",
                "qipo#59", "bee#36", "oppo#op", "xunma#xl", "xiapu#ax", "dianshijia#lz", "tongwenda#td",
                "shitui#st", "shituilijia#s4", "jingdongfang#jd", "kaiyi#ky", "philips#48", "leiniaoar#ta",
                "shijiuchild#jt", "baishiwei#ab", "meijia#m2", "boshilian#49", "tuobukgj#tk", "xwqd#xw",
                "lkjqd#lk", "tuobunew#tv", "yxy#yx", "ktcpad#mc", "ktc#kc", "xiaodu#52", "pb#pb",
                "zuoyebang#zy", "tmallcc#41", "huaweicz#cz", "tuobu#tb", "tuobuputong#t1", "lianliwei#la",
                "damaiyx#d1", "xiaoai#xi", "sofacz#sa", "dayushijie#bf", "hangyan#hy", "xpcz#cp", "txzcz#ct",
                "cccz#cc", "hegm#hg", "dbgm#gm", "bydcz#cb", "pat#pa", "jinrui#jr", "tuopu#pu", "xwott#sw",
                "hanyangm#hj", "jxw#jx", "aiqijia#qj", "lejia#al", "pl#pl", "hx#hx", "ss#ss",
                "fengxingsdk#fs", "xx#xx", "fx#fx", "yq#yq", "kkgm#kg", "ltzp#lo", "skyworth_yx#sh",
                "zhx#zh", "jiashilian#js", "jidoucz#cd", "hsyx#hu", "sdm#sd", "leishi#si"
        };
        for (String entry : entries) {
            // Splits at the first '#', so "dalsaria#07" gives key "dalsaria" and value "07". An
            // entry with no '#' gives -1 and one starting with '#' gives 0, and both are skipped.
            int separator = entry.indexOf('#');
            if (separator > 0) {
                CODE_BY_NAME.put(entry.substring(0, separator), entry.substring(separator + 1));
            }
        }
    }

    /**
     * Not instantiable; all access goes through the static resolve.
     */
    private ChannelItemCodes() {
    }

    /**
     * Returns "" for null or empty input and the mapped code for a known name. Anything else comes
     * back as given, so "dalsaria" gives "07" and "07" stays "07".
     */
    static String resolve(String nameOrCode) {
        if (TextUtils.isEmpty(nameOrCode)) {
            return "";
        }
        String code = CODE_BY_NAME.get(nameOrCode);
        return code != null ? code : nameOrCode;
    }
}
