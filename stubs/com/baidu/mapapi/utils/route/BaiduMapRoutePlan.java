// Stand-in for the Baidu Map SDK's route launcher: it hands routes to the Baidu Map app, which is not installed here, so it refuses with BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.utils.route;

import android.content.Context;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;

public class BaiduMapRoutePlan {
    public static boolean openBaiduMapWalkingRoute(RouteParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("Baidu Map app is not installed");
    }
}
