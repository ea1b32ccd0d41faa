/*
 * Serializable result type with no fields besides its serial version.
 */
package com.calmenia.lubieducation.base.response;

import java.io.Serializable;

/**
 * 验证/通知消息的处理结果
 */
public class CheckMessage implements Serializable {

    private static final long serialVersionUID = 1L;

}
