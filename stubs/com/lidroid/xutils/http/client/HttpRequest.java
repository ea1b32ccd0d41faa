// Stand-in for xUtils 2's HttpRequest: only its HttpMethod names are used by the app.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
