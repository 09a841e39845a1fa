/*
 * Shortens Chinese address strings by removing a leading country name and, for seven fixed
 * province/city pairs, the province and city names. It also picks out a known district name by
 * substring search over seven district tables. filterWithCorrectVoice applies the same stripping
 * but also swaps three district names for characters with the same reading.
 */
package com.alsalio.base.utils;

public class AddressFilter {

    /**
     * Each table lists district names for one city. getDistrictStr searches them in a fixed order,
     * not in declaration order.
     */
    public static String[] WU_HAN = {"江岸", "江汉", "硚口", "汉阳", "武昌", "洪山", "青山", "东西湖", "蔡甸", "江夏", "黄陂", "新洲", "汉南"};
    public static String[] HANG_ZHOU = {"上城", "下城", "西湖", "江干", "拱墅", "滨江", "萧山", "余杭", "临安", "富阳", "建德", "桐庐", "淳安"};
    public static String[] ZHENG_ZHOU = {"二七", "中原", "管城", "金水", "上街", "惠济", "巩义", "新密", "新郑", "登封", "荥阳", "中牟"};
    public static String[] CHANG_SHA = {"芙蓉", "天心", "开福", "岳麓", "雨花", "长沙县", "浏阳", "望城", "宁乡"};
    public static String[] NAN_CHANG = {"东湖", "西湖", "青云谱", "湾里", "南昌县", "新建", "进贤", "安义"};
    public static String[] CHEN_DU = {"锦江", "青羊", "金牛", "武侯", "成华", "龙泉驿", "青白江", "新都", "温江", "都江堰", "彭州", "邛崃", "崇州", "金堂", "双流", "郫县", "大邑", "蒲江", "新津"};
    public static String[] XI_AN = {"新城", "碑林", "莲湖", "雁塔", "未央", "灞桥", "阎良", "临潼", "长安", "周至", "蓝田", "户县", "高陵"};

    public static String filter(String address) {
        if (address == null) {
            return "";
        } else if (address.length() < 11) {
            return address;
        }
        if (address.startsWith("中国"))
            address = address.replaceFirst("中国", "");
        // Only the first matching branch runs. Within it, replaceFirst removes the first
        // occurrence of each name wherever it is: "中国湖北省武汉市洪山区珞喻路" (14 chars) becomes "洪山区珞喻路".
        if (address.startsWith("湖北省") || address.startsWith("武汉市"))
            address = address.replaceFirst("湖北省", "").replaceFirst("武汉市", "");
        else if (address.startsWith("河南省") || address.startsWith("郑州市"))
            address = address.replaceFirst("河南省", "").replaceFirst("郑州市", "");
        else if (address.startsWith("浙江省") || address.startsWith("杭州市"))
            address = address.replaceFirst("浙江省", "").replaceFirst("杭州市", "");
        else if (address.startsWith("湖南省") || address.startsWith("长沙市"))
            address = address.replaceFirst("湖南省", "").replaceFirst("长沙市", "");
        else if (address.startsWith("江西省") || address.startsWith("南昌市"))
            address = address.replaceFirst("江西省", "").replaceFirst("南昌市", "");
        else if (address.startsWith("四川省") || address.startsWith("成都市"))
            address = address.replaceFirst("四川省", "").replaceFirst("成都市", "");
        else if (address.startsWith("陕西省") || address.startsWith("西安市"))
            address = address.replaceFirst("陕西省", "").replaceFirst("西安市", "");
        return address;
    }

    public static String filterWithCorrectVoice(String address){
        if (address == null) {
            return "";
        } else if (address.length() < 11) {
            // Short addresses skip prefix stripping but still get the three district names
            // replaced by the same-sounding characters.
            if(address.contains("黄陂") || address.contains("荥阳") || address.contains("中牟")){
                address = address.replace("黄陂", "黄皮").replace("荥阳","型阳").replace("中牟","中谋");
            }
            return address;
        }
        if (address.startsWith("中国"))
            address = address.replaceFirst("中国", "");
        // The branch is chosen by district content as well as prefix. An address containing 黄陂
        // takes this Hubei branch before the Henan check, so a Henan prefix in it would not be
        // removed.
        if (address.startsWith("湖北省") || address.startsWith("武汉市") || address.contains("黄陂"))
            address = address.replaceFirst("湖北省", "").replaceFirst("武汉市", "").replace("黄陂", "黄皮");
        else if (address.startsWith("河南省") || address.startsWith("郑州市") || address.contains("荥阳") || address.contains("中牟"))
            address = address.replaceFirst("河南省", "").replaceFirst("郑州市", "").replace("荥阳","型阳").replace("中牟","中谋");
        else if (address.startsWith("浙江省") || address.startsWith("杭州市"))
            address = address.replaceFirst("浙江省", "").replaceFirst("杭州市", "");
        else if (address.startsWith("湖南省") || address.startsWith("长沙市"))
            address = address.replaceFirst("湖南省", "").replaceFirst("长沙市", "");
        else if (address.startsWith("江西省") || address.startsWith("南昌市"))
            address = address.replaceFirst("江西省", "").replaceFirst("南昌市", "");
        else if (address.startsWith("四川省") || address.startsWith("成都市"))
            address = address.replaceFirst("四川省", "").replaceFirst("成都市", "");
        else if (address.startsWith("陕西省") || address.startsWith("西安市"))
            address = address.replaceFirst("陕西省", "").replaceFirst("西安市", "");
        return address;
    }

    /**
     * Returns the first table entry found anywhere in the address. Tables are checked as Wuhan,
     * Hangzhou, Zhengzhou, Changsha, Nanchang, Xi'an, then Chengdu, so "西湖" always matches
     * Hangzhou's entry. It returns null when nothing matches, and a null address throws.
     */
    public static String getDistrictStr(String address) {
        for (int i = 0; i < WU_HAN.length; i++) {
            if (address.contains(WU_HAN[i]))
                return WU_HAN[i];
        }
        for (int i = 0; i < HANG_ZHOU.length; i++) {
            if (address.contains(HANG_ZHOU[i]))
                return HANG_ZHOU[i];
        }
        for (int i = 0; i < ZHENG_ZHOU.length; i++) {
            if (address.contains(ZHENG_ZHOU[i]))
                return ZHENG_ZHOU[i];
        }
        for (int i = 0; i < CHANG_SHA.length; i++) {
            if (address.contains(CHANG_SHA[i]))
                return CHANG_SHA[i];
        }
        for (int i = 0; i < NAN_CHANG.length; i++) {
            if (address.contains(NAN_CHANG[i]))
                return NAN_CHANG[i];
        }
        for (int i = 0; i < XI_AN.length; i++) {
            if (address.contains(XI_AN[i]))
                return XI_AN[i];
        }
        for (int i = 0; i < CHEN_DU.length; i++) {
            if (address.contains(CHEN_DU[i]))
                return CHEN_DU[i];
        }
        return null;
    }
}
