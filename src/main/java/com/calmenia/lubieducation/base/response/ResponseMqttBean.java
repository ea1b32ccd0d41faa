/*
 * Serializable reply holder with no fields; only its serial version is declared.
 */
package com.calmenia.lubieducation.base.response;

import java.io.Serializable;

/**
 * 上传/下载类请求的应答数据
 */
public class ResponseMqttBean implements Serializable {

    private static final long serialVersionUID = 1L;

}
