// Stand-in for the EaseMob SDK's HanziToPinyin: splits text into tokens; Chinese characters get their pinyin from the platform's ICU "Han-Latin" transliterator where it exists, else the character itself stands as its own target.
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

public class HanziToPinyin {
    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    private Transliterator toLatin;
    private boolean noTransliterator;

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    /** Runs of ASCII become LATIN tokens; every other character becomes its own token (upper-case pinyin when known). */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c < 128) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            String source = String.valueOf(c);
            String pinyin = pinyin(source);
            tokens.add(pinyin == null ? new Token(Token.UNKNOWN, source, source) : new Token(Token.PINYIN, source, pinyin));
        }
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }

    private synchronized String pinyin(String hanzi) {
        if (toLatin == null && !noTransliterator) {
            try {
                toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            } catch (Throwable e) {
                noTransliterator = true;
            }
        }
        if (toLatin == null) {
            return null;
        }
        String latin = toLatin.transliterate(hanzi).trim();
        return latin.isEmpty() || latin.equals(hanzi) ? null : latin.toUpperCase(Locale.ROOT);
    }
}
