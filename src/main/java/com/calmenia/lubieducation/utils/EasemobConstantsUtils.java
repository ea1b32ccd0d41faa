package com.calmenia.lubieducation.utils;

/**
 * 系统用户ID/圈子ID 与环信用户名/群名之间的换算（环信侧 = 系统侧 + 固定偏移）
 */
public class EasemobConstantsUtils {

    private static final long USER_OFFSET = 10000000L;
    private static final long CIRCLE_OFFSET = 20000000L;

    public static long getEasemobUserName(long sysUserId) {
        return sysUserId + USER_OFFSET;
    }

    public static long getSysUserId(long easemobUserName) {
        return easemobUserName - USER_OFFSET;
    }

    public static long getEasemobCircleName(long sysCircleId) {
        return sysCircleId + CIRCLE_OFFSET;
    }

    public static long getSysCircleId(long easemobCircleName) {
        return easemobCircleName - CIRCLE_OFFSET;
    }
}
