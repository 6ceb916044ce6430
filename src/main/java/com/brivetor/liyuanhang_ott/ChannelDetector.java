/*
 * Holds one channel name for the whole process and answers whether it equals a given name. A
 * caller first gets the shared object from getInstance, then calls init with the name. Until init
 * runs, the stored name is null and every check returns false. The is* methods and isChannel
 * compare the stored name with exact, case-sensitive String.equals. init may be called again to
 * replace the name, which changes later answers. No check reads getAllSupportedChannels, so init
 * accepts names that are not in that list.
 */
package com.brivetor.liyuanhang_ott;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Instances come only through getInstance, because the constructor is private. The value passed to
 * init on the cached instance is what later checks on it read.
 */
public class ChannelDetector {

    /**
     * Marked volatile so the double-checked locking in getInstance holds under the Java memory
     * model. A thread that reads a non-null reference here also sees the fully constructed object,
     * not one whose constructor writes are still pending.
     */
    private volatile static ChannelDetector instance;

    /**
     * Holds the bare name passed to init, such as "dalsaria", not a full list entry such as
     * "dalsaria#07#5". If the full entry were stored, isDalsaria() would be false, because equals
     * compares the whole string. It is null until init runs.
     */
    private String currentChannel;

    /**
     * Leaves currentChannel null, so checks made before init return false.
     */
    private ChannelDetector() {
    }

    /**
     * Each entry has three '#'-separated fields, e.g. "dalsaria#07#5" splits into "dalsaria", "07"
     * and "5". No name contains '#', so a split always gives exactly three parts. Only the first
     * field is what the is* methods compare against.
     */
    @NonNull
    public static String[] getAllSupportedChannels() {
        // A new array is built on each call, so a caller that sorts or overwrites its copy does
        // not change what the next call returns. Splitting on '#' separates the name that init and
        // the checks use from the two other fields. The trailing comma after the last entry is
        // legal in a Java array initializer.
        return new String[]{
                "dalsaria#07#5",
                "dangbeisx#ds#5",
                "dangbeisony#61#5",
                "dangbeios#d2#5",
                "dangbeidz#d3#5",
                "dangbeiry#dr#5",
                "DB_kuaisou#43#5",
                "DB_baofeng_pay#60#5",
                "DB_sony_pay#40#5",
                "DB_konka_pay#62#5",
                "DB_pptv#63#5",
                "feilipu#00#1",
                "prisazo#29#1",
                "skyworth_ott#64#1",
                "shafa#27#6",
                "xiaomi#25#39",
                "kangjia#28#7",
                "kukai#31#8",
                "jimi#37#26",
                "bestv#33#35",
                "fengxing#30#9",
                "huangpay#hw#11",
                "huanjd#hd#11",
                "alitv#26#3",
                "lenovo#39#12",
                "google#gg#1",
                "leiniao#47#45",
                "leiniao_lm#68#13",
                "changhong#90#1",
                "leshi#le#20",
                "haixin#hi#36",
                "jianguo#jg#25",
                "mangguo#mg#31",
                "shijiu#sj#33",
                "kukan#k2#1",
                "damai#dm#1",
                "weijing#wj#1",
                "yunmi#ym#1",
                "huawei#83#1",
                "weilai#wl#34",
                "baishitong#wb#35",
                "yifeiyun#yf#1",
                "skyworthbox#dh#1",
                "lyh_tianwei#32#1",
                "qipo#59#1",
                "bee#36#1",
                "oppo#op#1",
                "xunma#xl#1",
                "xiapu#ax#1",
                "dianshijia#lz#1",
                "tongwenda#td#1",
                "shitui#st#1",
                "shituilijia#s4#1",
                "jingdongfang#jd#1",
                "kaiyi#ky#1",
                "philips#48#1",
                "leiniaoar#ta#1",
                "shijiuchild#jt#1",
                "baishiwei#ab#1",
                "meijia#m2#1",
                "boshilian#49#1",
                "tuobukgj#tk#1",
                "xwqd#xw#1",
                "lkjqd#lk#1",
                "tuobunew#tv#1",
                "yxy#yx#1",
                "ktcpad#mc#1",
                "ktc#kc#1",
                "xiaodu#52#19",
                "pb#pb#1",
                "zuoyebang#zy#1",
                "tmallcc#41#29",
                "huaweicz#cz#1",
                "tuobu#tb#1",
                "tuobuputong#t1#1",
                "lianliwei#la#1",
                "damaiyx#d1#1",
                "xiaoai#xi#42",
                "sofacz#sa#1",
                "dayushijie#bf#1",
                "hangyan#hy#1",
                "xpcz#cp#1",
                "txzcz#ct#1",
                "cccz#cc#1",
                "hegm#hg#1",
                "dbgm#gm#1",
                "bydcz#cb#1",
                "pat#pa#1",
                "jinrui#jr#1",
                "tuopu#pu#1",
                "xwott#sw#1",
                "hanyangm#hj#1",
                "jxw#jx#1",
                "aiqijia#qj#1",
                "lejia#al#1",
                "pl#pl#1",
                "hx#hx#1",
                "ss#ss#53",
                "fengxingsdk#fs#9",
                "xx#xx#35",
                "fx#fx#35",
                "yq#yq#1",
                "kkgm#kg#1",
                "ltzp#lo#1",
                "skyworth_yx#sh#1",
                "zhx#zh#1",
                "jiashilian#js#1",
                "jidoucz#cd#1",
                "hsyx#hu#1",
                "sdm#sd#1",
                "leishi#si#1",
                "shyx#3h#1",
        };
    }

    @NonNull
    public static ChannelDetector getInstance() {
        // This first check takes no lock. Once the instance exists, calls return it here without
        // waiting on the class lock.
        if (instance == null) {
            // Two threads can both see null in the check above. Locking on the class object lets
            // only one of them past this point at a time.
            synchronized (ChannelDetector.class) {
                // Checked again inside the lock, because a thread that waited here may find that
                // the other thread has already created the instance. Without this, a second object
                // would replace the first and lose any name already passed to init on it.
                if (instance == null) {
                    // Runs only for a thread that still finds the field null while it holds the
                    // lock.
                    instance = new ChannelDetector();
                }
            }
        }
        // Returns the object cached in the volatile field. After the first assignment, every call
        // returns that same object.
        return instance;
    }

    @Nullable
    public String getCurrentChannel() {
        // Returns exactly what init stored, including null or an empty string. Unlike the is*
        // checks, it applies no null or empty filtering.
        return currentChannel;
    }

    public void init(@Nullable String currentChannel) {
        // Stores the name with no validation, trimming or case change. A second call overwrites
        // the first: init("pat") then init("pb") makes isPat() false and isPb() true.
        this.currentChannel = currentChannel;
    }

    public boolean isAiqijia() {
        // When the name is null, the && chain stops before equals, which avoids a
        // NullPointerException before init or after init(null). The isEmpty test does not change
        // the result for the fixed-literal checks, since a non-empty literal never equals "". It
        // matters only in isChannel.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("aiqijia");
    }

    public boolean isAlitv() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("alitv");
    }

    public boolean isBaishitong() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("baishitong");
    }

    public boolean isBaishiwei() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("baishiwei");
    }

    public boolean isBee() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("bee");
    }

    public boolean isBestv() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("bestv");
    }

    public boolean isBoshilian() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("boshilian");
    }

    public boolean isBydcz() {
        // "bydcz", "cccz", "jidoucz", "txzcz", "xpcz" and "sofacz" all end in "cz". No check tests
        // that shared ending, so acting on the whole group means calling each method or isChannel
        // for each name.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("bydcz");
    }

    public boolean isCccz() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("cccz");
    }

    public boolean isChanghong() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("changhong");
    }

    /**
     * Like the is* checks, an exact, case-sensitive match: isChannel("xiaomi") is true when the
     * stored name is "xiaomi".
     */
    public boolean isChannel(@NonNull String channel) {
        // isChannel("") returns false even when init("") stored an empty name, because the isEmpty
        // guard runs before equals; without it, "".equals("") would be true. A null argument
        // reaches equals only when a non-empty name is stored, and String.equals(null) returns
        // false.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals(channel);
    }

    public boolean isDB_baofeng_pay() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("DB_baofeng_pay");
    }

    public boolean isDB_konka_pay() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("DB_konka_pay");
    }

    public boolean isDB_kuaisou() {
        // The DB_ names start with uppercase letters and the match is case-sensitive.
        // init("db_kuaisou") leaves this false; only the exact "DB_kuaisou" matches.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("DB_kuaisou");
    }

    public boolean isDB_pptv() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("DB_pptv");
    }

    public boolean isDB_sony_pay() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("DB_sony_pay");
    }

    public boolean isDamai() {
        // The whole string must match, not just a prefix: after init("damaiyx") this returns
        // false, while isDamaiyx() returns true.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("damai");
    }

    public boolean isDamaiyx() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("damaiyx");
    }

    public boolean isDalsaria() {
        // Compares only against "dalsaria", the first field of its list entry. The other two
        // fields take no part in any check.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("dalsaria");
    }

    public boolean isDangbeidz() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("dangbeidz");
    }

    public boolean isDangbeios() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("dangbeios");
    }

    public boolean isDangbeiry() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("dangbeiry");
    }

    public boolean isDangbeisony() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("dangbeisony");
    }

    public boolean isDangbeisx() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("dangbeisx");
    }

    public boolean isPrisazo() {
        // Nothing links this literal to the entry "prisazo#29#1" in getAllSupportedChannels. If
        // the name in that entry changes, this string has to be changed separately.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("prisazo");
    }

    public boolean isDayushijie() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("dayushijie");
    }

    public boolean isDbgm() {
        // "dbgm", "hegm" and "kkgm" share the ending "gm", but each check accepts only its own
        // full name. init("gm") makes none of the three true.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("dbgm");
    }

    public boolean isDianshijia() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("dianshijia");
    }

    public boolean isFeilipu() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("feilipu");
    }

    public boolean isFengxing() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("fengxing");
    }

    public boolean isFengxingsdk() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("fengxingsdk");
    }

    public boolean isFx() {
        // Short names such as "fx", "hx", "xx", "ss", "pb" and "pl" are matched whole. init("fxx")
        // therefore does not make this true, even though the stored name starts with "fx".
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("fx");
    }

    public boolean isGoogle() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("google");
    }

    public boolean isHaixin() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("haixin");
    }

    public boolean isHangyan() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("hangyan");
    }

    public boolean isHanyangm() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("hanyangm");
    }

    public boolean isHegm() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("hegm");
    }

    public boolean isHsyx() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("hsyx");
    }

    public boolean isHuangpay() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("huangpay");
    }

    public boolean isHuanjd() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("huanjd");
    }

    public boolean isHuawei() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("huawei");
    }

    public boolean isHuaweicz() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("huaweicz");
    }

    public boolean isHx() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("hx");
    }

    public boolean isJianguo() {
        // Only the first field of an entry counts. init("jg") uses the second field of
        // "jianguo#jg#25" and leaves this false.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("jianguo");
    }

    public boolean isJiashilian() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("jiashilian");
    }

    public boolean isJidoucz() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("jidoucz");
    }

    public boolean isJimi() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("jimi");
    }

    public boolean isJingdongfang() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("jingdongfang");
    }

    public boolean isJinrui() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("jinrui");
    }

    public boolean isJxw() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("jxw");
    }

    public boolean isKaiyi() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("kaiyi");
    }

    public boolean isKangjia() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("kangjia");
    }

    public boolean isKkgm() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("kkgm");
    }

    public boolean isKtc() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("ktc");
    }

    public boolean isKtcpad() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("ktcpad");
    }

    public boolean isKukai() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("kukai");
    }

    public boolean isKukan() {
        // "kukan" and "kukai" differ only in their last letter. equals checks every character, so
        // neither check accepts the other's name.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("kukan");
    }

    public boolean isLeiniao() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("leiniao");
    }

    public boolean isLeiniao_lm() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("leiniao_lm");
    }

    public boolean isLeiniaoar() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("leiniaoar");
    }

    public boolean isLeishi() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("leishi");
    }

    public boolean isLejia() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("lejia");
    }

    public boolean isLenovo() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("lenovo");
    }

    public boolean isLeshi() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("leshi");
    }

    public boolean isLianliwei() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("lianliwei");
    }

    public boolean isLkjqd() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("lkjqd");
    }

    public boolean isLtzp() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("ltzp");
    }

    public boolean isLyh_tianwei() {
        // The underscore is part of the name. init("lyh-tianwei") or init("lyhtianwei") both
        // return false here.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("lyh_tianwei");
    }

    public boolean isMangguo() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("mangguo");
    }

    public boolean isMeijia() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("meijia");
    }

    public boolean isOppo() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("oppo");
    }

    public boolean isPat() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("pat");
    }

    public boolean isPb() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("pb");
    }

    public boolean isPhilips() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("philips");
    }

    public boolean isPl() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("pl");
    }

    public boolean isQipo() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("qipo");
    }

    public boolean isSdm() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("sdm");
    }

    public boolean isShafa() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("shafa");
    }

    public boolean isShijiu() {
        // init("shijiuchild") makes only isShijiuchild() true, not this check, even though
        // "shijiu" is its prefix.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("shijiu");
    }

    public boolean isShijiuchild() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("shijiuchild");
    }

    public boolean isShitui() {
        // The same whole-name rule applies here: init("shituilijia") leaves isShitui() false.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("shitui");
    }

    public boolean isShituilijia() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("shituilijia");
    }

    public boolean isShyx() {
        // "shyx" and "hsyx" use the same letters in a different order. equals compares position by
        // position, so neither check accepts the other's name.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("shyx");
    }

    public boolean isSkyworth_ott() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("skyworth_ott");
    }

    public boolean isSkyworth_yx() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("skyworth_yx");
    }

    public boolean isSkyworthbox() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("skyworthbox");
    }

    public boolean isSofacz() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("sofacz");
    }

    public boolean isSs() {
        // Nothing is trimmed, so init(" ss") with a leading space returns false here. Whitespace
        // or padding in the value passed to init makes every literal check miss.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("ss");
    }

    public boolean isTmallcc() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("tmallcc");
    }

    public boolean isTongwenda() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("tongwenda");
    }

    public boolean isTuobu() {
        // "tuobu" is the prefix of "tuobukgj", "tuobunew" and "tuobuputong", yet after
        // init("tuobunew") only isTuobunew() returns true. Code meant to act for the whole family
        // has to check each name.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("tuobu");
    }

    public boolean isTuobukgj() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("tuobukgj");
    }

    public boolean isTuobunew() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("tuobunew");
    }

    public boolean isTuobuputong() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("tuobuputong");
    }

    public boolean isTuopu() {
        // "tuopu" differs from "tuobu" at the fourth character, so init("tuopu") leaves isTuobu()
        // false and makes only this check true.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("tuopu");
    }

    public boolean isTxzcz() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("txzcz");
    }

    public boolean isWeijing() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("weijing");
    }

    public boolean isWeilai() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("weilai");
    }

    public boolean isXiaoai() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("xiaoai");
    }

    public boolean isXiaodu() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("xiaodu");
    }

    public boolean isXiaomi() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("xiaomi");
    }

    public boolean isXiapu() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("xiapu");
    }

    public boolean isXpcz() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("xpcz");
    }

    public boolean isXunma() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("xunma");
    }

    public boolean isXwott() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("xwott");
    }

    public boolean isXwqd() {
        // "xwqd" and "xwott" share the start "xw". Each accepts only its full name, so init("xw")
        // matches neither.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("xwqd");
    }

    public boolean isXx() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("xx");
    }

    public boolean isYifeiyun() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("yifeiyun");
    }

    public boolean isYq() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("yq");
    }

    public boolean isYunmi() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("yunmi");
    }

    public boolean isYxy() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("yxy");
    }

    public boolean isZhx() {
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("zhx");
    }

    public boolean isZuoyebang() {
        // A new dedicated check can follow this same null, empty and equals pattern. For a name
        // without its own method, isChannel gives the same answer: isChannel("zuoyebang") returns
        // what isZuoyebang() returns.
        return currentChannel != null && !currentChannel.isEmpty() && currentChannel.equals("zuoyebang");
    }
}
