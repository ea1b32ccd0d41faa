/*
 * Holds the chat's emoticon codes as the constants ee_1 to ee_40. At class load, reflection fills
 * a code-to-name map from them. getSmiledText lays an ImageSpan over each code that has a drawable
 * of the same name, and containsKey tests whether a string is exactly one code.
 */
package com.calmenia.lubieducation.qecharts.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons of the chat: the text code of each face (field ee_N, read by name from the emoticon
 * panel) shown as the drawable of the same name.
 */
public class SmileUtils {
	public static final String ee_1 = "[):]";
	public static final String ee_2 = "[:D]";
	public static final String ee_3 = "[;)]";
	public static final String ee_4 = "[:-o]";
	public static final String ee_5 = "[:p]";
	public static final String ee_6 = "[(H)]";
	public static final String ee_7 = "[:@]";
	public static final String ee_8 = "[:s]";
	public static final String ee_9 = "[:$]";
	public static final String ee_10 = "[:(]";
	public static final String ee_11 = "[:\'(]";
	public static final String ee_12 = "[:|]";
	public static final String ee_13 = "[(a)]";
	public static final String ee_14 = "[8o|]";
	public static final String ee_15 = "[8-|]";
	public static final String ee_16 = "[+o(]";
	public static final String ee_17 = "[<o)]";
	public static final String ee_18 = "[|-)]";
	public static final String ee_19 = "[*-)]";
	public static final String ee_20 = "[:-#]";
	public static final String ee_21 = "[:-*]";
	public static final String ee_22 = "[^o)]";
	public static final String ee_23 = "[8-)]";
	public static final String ee_24 = "[(|)]";
	public static final String ee_25 = "[(u)]";
	public static final String ee_26 = "[(S)]";
	public static final String ee_27 = "[(*)]";
	public static final String ee_28 = "[(#)]";
	public static final String ee_29 = "[(R)]";
	public static final String ee_30 = "[({)]";
	public static final String ee_31 = "[(})]";
	public static final String ee_32 = "[(k)]";
	public static final String ee_33 = "[(F)]";
	public static final String ee_34 = "[(W)]";
	public static final String ee_35 = "[(D)]";
	public static final String ee_36 = "[(E)]";
	public static final String ee_37 = "[(G)]";
	public static final String ee_38 = "[(L)]";
	public static final String ee_39 = "[(M)]";
	public static final String ee_40 = "[(T)]";

	/**
	 * One shared factory builds the mutable Spannable that the spans are set on.
	 */
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/** code -> drawable name */
	private static final Map<String, String> emoticons = new LinkedHashMap<String, String>();

	static {
		// The bound 40 must equal the number of ee_N fields. A missing field throws
		// IllegalStateException during class initialisation, so a new face needs both a field and
		// a higher bound.
		for (int i = 1; i <= 40; i++) {
			try {
				// LinkedHashMap keeps the ee_1 to ee_40 order, so codes are matched in that order.
				emoticons.put((String) SmileUtils.class.getField("ee_" + i).get(null), "ee_" + i);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Text with every emoticon code replaced by its picture; codes without a drawable stay text.
	 *
	 * @param verticalAlignment ImageSpan.ALIGN_BOTTOM (0) or ALIGN_BASELINE (1)
	 */
	public static Spannable getSmiledText(Context context, int verticalAlignment, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		for (Map.Entry<String, String> entry : emoticons.entrySet()) {
			// getIdentifier returns 0 when the package has no drawable with that name, and that
			// code is then left as plain text.
			int resId = context.getResources().getIdentifier(entry.getValue(), "drawable", context.getPackageName());
			if (resId == 0) {
				continue;
			}
			// Pattern.quote is needed because the codes contain regex characters such as brackets
			// and parentheses.
			Matcher matcher = Pattern.compile(Pattern.quote(entry.getKey())).matcher(spannable);
			while (matcher.find()) {
				// The characters stay in the text; the image only covers them. Example: in
				// "hi[:D]" the span runs from start 2 to end 6, exclusive.
				spannable.setSpan(new ImageSpan(context, resId, verticalAlignment), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/**
	 * Only an exact, whole code matches: "[:D]" is true, ":D" is false.
	 */
	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}
}
