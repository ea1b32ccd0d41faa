/*
 * Has no accessors, so its two fields are reached only through serialization or reflection.
 */
package com.calmenia.lubieducation.technologicalcooperation.bean;

import java.io.Serializable;

/**
 * 技术合作申请中待上传的文件(本地表)，申请成功后按 projectId 删除
 */
public class TechUploadFileBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String projectId;
}
