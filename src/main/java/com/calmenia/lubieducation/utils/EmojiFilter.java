package com.calmenia.lubieducation.utils;

/**
 * 表情符号检测与过滤
 */
public class EmojiFilter {

    private static boolean isEmojiCharacter(char c) {
        return !(c == 0x0 || c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD));
    }

    /** Its callers (MyUpdata, PersonalHobbyActivity, PersonalSkillActivity) send the text when this is true: no emoji in it. */
    public static boolean containsEmoji(String source) {
        if (source == null) return false;
        for (int i = 0; i < source.length(); i++) {
            if (isEmojiCharacter(source.charAt(i))) return false;
        }
        return true;
    }

    public static String filterEmoji(String source) {
        if (source == null) return null;
        StringBuilder sb = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (!isEmojiCharacter(c)) sb.append(c);
        }
        return sb.toString();
    }
}
