/*
 * Holds province identifiers as three-digit strings, one for each region named in the comment
 * above its field, plus "100" for a default and "999" for a virtual address. The values are
 * strings, so compare them with equals. No two fields share a value.
 */
package com.brivetor.lib_common.constant;

/**
 * Two field names are easy to confuse. province_ShanXiSheng is "140" and province_ShenXiSheng is
 * "610", so check the region comment or the value before picking one. The class holds only static
 * constants and needs no instance.
 */
public class ProvinceConstant {
    //安徽
    public static final String province_AnHuiSheng = "340";
    //澳门
    public static final String province_AoMenTeBieXingZhengQu = "820";
    //北京
    public static final String province_BeiJingShi = "110";
    //重庆
    public static final String province_ChongQingShi = "500";
    //福建
    public static final String province_FuJianSheng = "350";
    //甘肃
    public static final String province_GanSuSheng = "620";
    //广东
    public static final String province_GuangDongSheng = "440";
    //广西
    public static final String province_GuangXiZhuangZuZiZhiQu = "450";
    //贵州
    public static final String province_GuiZhouSheng = "520";
    //海南
    public static final String province_HaiNanSheng = "460";
    //河北
    public static final String province_HeBeiSheng = "130";
    //河南
    public static final String province_HeNanSheng = "410";
    //黑龙江
    public static final String province_HeiLongJiangSheng = "230";
    //湖北
    public static final String province_HuBeiSheng = "420";
    //湖南
    public static final String province_HuNanSheng = "430";
    //吉林
    public static final String province_JiLinSheng = "220";
    //江苏
    public static final String province_JiangSuSheng = "320";
    //江西
    public static final String province_JiangXiSheng = "360";
    //辽宁
    public static final String province_LiaoNingSheng = "210";
    //内蒙古
    public static final String province_NeiMenGuZiZhiQu = "150";
    //宁夏
    public static final String province_NingXiaHuiZuZiZhiQu = "640";
    //青海
    public static final String province_QingHaiSheng = "630";
    //山东
    public static final String province_ShanDongSheng = "370";
    //山西
    public static final String province_ShanXiSheng = "140";
    //上海
    public static final String province_ShangHaiShi = "310";
    //陕西
    public static final String province_ShenXiSheng = "610";
    //四川
    public static final String province_SiChuanSheng = "510";
    //台湾
    public static final String province_TaiWanSheng = "710";
    //天津
    public static final String province_TianJinShi = "120";
    //西藏
    public static final String province_XiZangZiZhiQu = "540";
    //香港
    public static final String province_XiangGangTeBieXingZhengQu = "810";
    //新疆
    public static final String province_XinJiangWeiWuErZiZhiQu = "650";
    //云南
    public static final String province_YunNanSheng = "530";
    //浙江
    public static final String province_ZheJiangSheng = "330";
    //默认
    public static final String province_default = "100";
    //虚拟地址
    public static final String province_virtual = "999";
}
