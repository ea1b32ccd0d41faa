/*
 * Serializable holder for a project's supplementary note: the note text, its own id and the id of
 * the project it belongs to, read and written through plain getters and setters.
 */
package com.calmenia.lubieducation.technologicalcooperation.bean;

import java.io.Serializable;

public class CooperationIntroduce implements Serializable{
    /**
     * A fixed version id keeps earlier serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String supplementId;
	   private  String projectId;//"5821",
	   private String  supplement;//" 简单补充",
	   
	   
	public String getSupplementId() {
		return supplementId;
	}
	public void setSupplementId(String supplementId) {
		this.supplementId = supplementId;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getSupplement() {
		return supplement;
	}
	public void setSupplement(String supplement) {
		this.supplement = supplement;
	}
	   

}
