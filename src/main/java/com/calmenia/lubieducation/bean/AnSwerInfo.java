package com.calmenia.lubieducation.bean;

/**
 * One quiz page: the question, its four options shown as "code、content", and the question id.
 */
public class AnSwerInfo {
	public String questionId;
	public String questionName;
	public String optionA;
	public String optionB;
	public String optionC;
	public String optionD;

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}

	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}

	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}

	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}
}
