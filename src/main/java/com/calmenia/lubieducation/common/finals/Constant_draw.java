/*
 * Constants for drawing commands. Each command has a short string code, and nested classes give
 * zero-based integer ids for that command's options.
 */
package com.calmenia.lubieducation.common.finals;

public class Constant_draw {

	/**
	 * 常量 页面调用指令 Co-颜色 R-橡皮 P-画笔 Cl-清屏 SD-关闭
	 */
	public static String COLOR = "Co";
	public static String RUBBER = "R";
	public static String PAINT = "P";
	public static String CLEAR = "Cl";
	public static String SHUTDOWN = "SD";

	/**
	 * The nine colour ids run from 0 to 8 in the order listed.
	 */
	public static final class ColorId {
		public final static int BLACK = 0;
		public final static int RED = 1;
		public final static int ORANGE = 2;
		public final static int YELLOW = 3;
		public final static int GREEN = 4;
		public final static int CYAN = 5;
		public final static int BLUE = 6;
		public final static int PURPLE = 7;
		public final static int WHITE = 8;
	}

	/**
	 * Six brush ids numbered 0 to 5, so each value is one less than its name.
	 */
	public static final class PaintId {
		public final static int ONE = 0;
		public final static int TWO = 1;
		public final static int THREE = 2;
		public final static int FOUR = 3;
		public final static int FIVE = 4;
		public final static int SIX = 5;

	}

	/**
	 * Three eraser sizes, from 0 for small to 2 for big.
	 */
	public static final class RubberId {
		public final static int SMALL = 0;
		public final static int MIDDLE = 1;
		public final static int BIG = 2;
	}

	/**
	 * Clear and shutdown take no options, so each has a single id, 0.
	 */
	public static final class ClearId {
		public final static int CLEAR = 0;
	}

	public static final class ShutdownId {
		public final static int SHUTDOWN = 0;
	}

}
