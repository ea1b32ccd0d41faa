/*
 * Empty serializable bean for tests that carries only a fixed serialization version id.
 */
package com.calmenia.lubieducation.test.bean;

import java.io.Serializable;

/**
 * 测试用的BaseBean
 */
public class TBaseBean implements Serializable {
		private static final long serialVersionUID = 5464938554438021404L;
}
