/*
 * Serializable reply type with no fields of its own beyond the version constant.
 */
package com.calmenia.lubieducation.login.bean;

import java.io.Serializable;

/**
 * 添加好友（无需验证）的应答数据
 */
public class AddNoValidation implements Serializable {

    private static final long serialVersionUID = 1L;
}
