/*
 * A serializable root that beans extend so they can be serialized without declaring the interface
 * themselves.
 */
package com.calmenia.lubieducation.base.bean;

import java.io.Serializable;

/**
 * 实体类基类
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
