/*
 * Maps each channel name to its project item code. In every constant the name and the channel
 * string are equal, so a channel can be found with valueOf or by comparing channel. UNKNOWN
 * carries an empty item.
 */
package com.brivetor.lib_common.bean;

/**
 *
 * 根据 渠道与项目 编号关系
 * 编写的 枚举
 */
public enum ProjectItemValue {

    lyh_tianwei("lyh_tianwei","32"),
    dalsaria("dalsaria","07"),
    feilipu("feilipu","00"),
    prisazo("prisazo","29"),
    skyworth_ott("skyworth_ott","64"),
    qipo("qipo","59"),
    shafa("shafa","27"),
    xiaomi("xiaomi","25"),
    kangjia("kangjia","28"),
    fengxing("fengxing","30"),
    kukai("kukai","31"),
    alitv("alitv","26"),
    bestv("bestv","33"),
    huangpay("huangpay","34"),
    bee("bee","36"),

    jimi("jimi","37"),
    lenovo("lenovo","39"),
    google("google","gg"),

    leiniao("leiniao","47"),
    leiniao_lm("leiniao_lm","68"),
    /**
     * This entry and the next share item "90", so looking up a channel by item is not one-to-one;
     * every other item value is distinct.
     */
    hongmofang("hongmofang","90"),
    changhong("changhong","90"),
    leshi("leshi","le"),
    oppo("oppo","op"),

    xunma("xunma","xl"),
    xiapu("xiapu","ax"),
    weilai("weilai","wl"),
    haixin("haixin","hi"),
    jianguo("jianguo","jg"),
    dianshijia("dianshijia","lz"),
    tongwenda("tongwenda","td"),

    shitui("shitui","st"),
    shituilijia("shituilijia","s4"),

    mangguo("mangguo","mg"),
    shijiu("shijiu","sj"),

    dangbeisx("dangbeisx","ds"),

    dangbeisony("dangbeisony","61"),

    jingdongfang("jingdongfang","jd"),

    kukan("kukan","k2"),
    damai("damai","dm"),
    weijing("weijing","wj"),
    kaiyi("kaiyi","ky"),
    yunmi("yunmi","ym"),
    huawei("huawei","70"),

    philips("philips","48"),
    leiniaoar("leiniaoar","ta"),
    shijiuchild("shijiuchild","jt"),
    baishiwei("baishiwei","ab"),
    meijia("meijia","m2"),
    baishitong("baishitong","wb"),
    yifeiyun("yifeiyun","yf"),
    boshilian("boshilian","49"),
    dangbeios("dangbeios","d2"),
    dangbeidz("dangbeidz","d3"),
    dangbeiry("dangbeiry","dr"),
    skyworthbox("skyworthbox","dh"),
    tuobukgj("tuobukgj","tk"),

    xwqd("xwqd","xw"),
    lkjqd("lkjqd","lk"),
    tuobunew("tuobunew","tv"),
    huanjd("huanjd","hd"),
    byd("byd","cb"),
    yxy("yxy","yx"),
    /**
     * The trailing comma before the semicolon is allowed by Java and adds no constant.
     */
    UNKNOWN("UNKNOWN",""),;

    /**
     * Both fields are final and set only in the constructor, so each constant's pair cannot change
     * at run time.
     */
    public final String channel;//渠道
    public final String item;//项目编号
    ProjectItemValue(String channel, String item) {
        this.channel = channel;
        this.item = item;
    }

}
