// Stand-in for xUtils 2's RequestParams: the body fields and files of a POST.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private final Map<String, String> mimeTypes = new LinkedHashMap<String, String>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        files.put(name, file);
        mimeTypes.put(name, mimeType);
    }

    /** {name, value} pairs in the order added (read by HttpUtils). */
    public List<String[]> bodyParams() {
        return bodyParams;
    }

    /** field name -> file (read by HttpUtils). */
    public Map<String, File> files() {
        return files;
    }

    public String mimeType(String name) {
        return mimeTypes.get(name);
    }
}
