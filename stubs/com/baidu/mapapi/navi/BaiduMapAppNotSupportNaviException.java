// Stand-in for the Baidu Map SDK's "Baidu Map app missing or too old" exception.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
