/*
 * Parses a scheme-style URL into two shared static maps. urlParse stores the scheme under
 * "protocol" and the path under "page" in urlMap, and urlRequest puts the query pairs in
 * mapRequest. Each nonempty call clears both maps first, so results must be read before the next
 * parse.
 */
package com.calmenia.lubieducation.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 协议解析工具
 */

public class ProtocolAnalysisTool {
    /**
     * Holds "protocol" and "page" from the last parse.
     */
    public static Map<String, String> urlMap = new HashMap<String, String>();
    public static Map<String, String> mapRequest = new HashMap<String, String>();

    /***
     * 协议解析
     *
     * @param url
     *            参数一：协议路径
     */

    public static void urlParse(String url) {
        try {
            // An empty string returns early and leaves the previous results in place; a null url
            // throws inside the try and the exception is only printed.
            if (url.length() > 0) {
                urlMap.clear();
                mapRequest.clear();
                String[] temp = url.split("://");
                if (temp.length > 1) {
                    // 协议
                    if (temp[0] != null) urlMap.put("protocol", temp[0]);
                    // 协议参数/路径
                    if (temp[1] != null) urlPage(temp[1]);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * 协议路径解析
     *
     * @param page
     */
    private static void urlPage(String page) {
        try {
            String[] temp = page.split("[?]");
            // 路径
            if (temp[0] != null) {
                // A "#" fragment is cut from the path only; one that comes after the query stays
                // in the last value.
                String[] pathTemp = temp[0].split("#");
                urlMap.put("page", pathTemp[0]);
            }
            if (temp.length > 1) {
                // 路径参数
                if (temp[1] != null) urlRequest(temp[1]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * 协议参数解析
     *
     * @param request
     */
    private static void urlRequest(String request) {
        try {
            mapRequest.clear();
            String[] temp = request.split("[&]");
            for (String sz : temp) {
                // Limit 2 keeps later equals signs in the value, so "k=a=b" maps k to "a=b".
                String[] szTemp = sz.split("[=]", 2);
                if (szTemp.length > 1) {
                    mapRequest.put(szTemp[0], szTemp[1]);
                } else {
                    // A bare key such as "flag" maps to "", while empty pieces from "&&" are
                    // skipped.
                    if (!szTemp[0].isEmpty()) mapRequest.put(szTemp[0], "");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        String body = "app://com.example.advertisementskip.App1Activity?appkey1=appId&appkey2=userId";

        //协议解析调用
        urlParse(body);

        // 协议：protocol
        // 页面：page
        // 协议参数：mapRequest

        System.out.println("protocol:" + urlMap.get("protocol") + ","
                + "page:" + urlMap.get("page"));

        StringBuilder sb = new StringBuilder();
        String key;
        String returnText = "";
        // HashMap iteration order is unspecified, so the pairs may print in any order.
        for (Iterator it = mapRequest.keySet().iterator(); it.hasNext(); ) {
            key = (String) it.next();
            sb.append("key:" + key + ",");
            sb.append("Value:" + mapRequest.get(key) + ";");
        }
        returnText = sb.toString();
        System.out.println(returnText);
    }
}
