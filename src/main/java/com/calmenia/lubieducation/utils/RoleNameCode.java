package com.calmenia.lubieducation.utils;

/**
 * 角色编码枚举类
 */

public enum RoleNameCode {
    //订货角色
    USER("0"), //普通用户
    VIP("1"), //vip
    MEMBER("2"), //钻石会员
    HEADQUARTERS("3"), //事业部
    CITY("4"), //城市事业部
    HEADENTREPRENEUR("5"), //首席事业合伙人
    ENTREPRENEUR("6"), //事业合伙人
    //学习角色
    CONSULTANT("10"), //理财经理
    LECTURER("11"), //讲师团
    TUTOR("12"), //导师团
    MASTER("13"), //理财大师
    //平台角色
    PLATFORM("9"), //平台人员
    HEADQUARTERS_ALL("900"), //全部事业部总公司事业部列表可以显示这个
    CITYCENTER("100"), //城市核心人员
    SUPPLIERS("99"), //供应商
    STRATEGICPARTNERS("1000");//战略合作伙伴

    private String value = "";

    RoleNameCode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
