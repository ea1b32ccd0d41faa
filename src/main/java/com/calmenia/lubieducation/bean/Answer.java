/*
 * Pairs an answer text with its id, both held as strings.
 */
package com.calmenia.lubieducation.bean;

public class Answer {
	public String id;
	public String answer;
}
