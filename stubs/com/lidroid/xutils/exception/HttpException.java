// Stand-in for xUtils 2's HttpException: why a request failed (an HTTP status or an I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
