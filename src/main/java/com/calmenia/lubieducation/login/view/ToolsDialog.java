/*
 * Holds only an empty static main method, so running it does nothing.
 */
package com.calmenia.lubieducation.login.view;

public class ToolsDialog {

	public static void main(String ac[]){}
}
