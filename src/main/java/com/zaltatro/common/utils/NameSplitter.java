package com.zaltatro.common.utils;

import java.util.Locale;

/**
 * Name helpers for sorting and search: splits a name into its Chinese and non-Chinese parts, and
 * turns Chinese characters into pinyin (platform transliterator, tones dropped), initials, a sort
 * key, and phone-keypad digits.
 */
public class NameSplitter {
    private static volatile android.icu.text.Transliterator transliterator;

    private static android.icu.text.Transliterator transliterator() {
        if (transliterator == null) {
            synchronized (NameSplitter.class) {
                if (transliterator == null) {
                    transliterator = android.icu.text.Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
                }
            }
        }
        return transliterator;
    }

    private static boolean isHan(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * Makes the transliterator ready by converting sample text once.
     */
    public static void init(String sample) {
        transliterator().transliterate(sample == null ? "" : sample);
    }

    public static String charsToString(char[] chars) {
        return chars == null ? "" : new String(chars);
    }

    /**
     * {Chinese characters, the rest}, each trimmed.
     */
    public static String[] split(String name) {
        StringBuilder han = new StringBuilder();
        StringBuilder other = new StringBuilder();
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                (isHan(c) ? han : other).append(c);
            }
        }
        return new String[]{han.toString().trim(), other.toString().trim()};
    }

    public static String[] splitName(String name) {
        return getPinyinPair(name);
    }

    /**
     * Lower-case pinyin, one syllable per Chinese character, separated by nothing; other
     * characters lower-cased as they are.
     */
    public static String toPinyin(char[] chars) {
        if (chars == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : chars) {
            if (isHan(c)) {
                sb.append(transliterator().transliterate(String.valueOf(c)).replace(" ", ""));
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    public static String getPinyin(String name) {
        return name == null ? "" : toPinyin(name.toCharArray());
    }

    /**
     * {full pinyin, initials} of the name, e.g. for its keypad-digit search columns.
     */
    public static String[] getPinyinPair(String name) {
        char[] chars = name == null ? new char[0] : name.toCharArray();
        return new String[]{toPinyin(chars), toInitials(chars)};
    }

    /**
     * The first letter of each Chinese character's pinyin, other letters and digits as they are.
     */
    public static String toInitials(char[] chars) {
        if (chars == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : chars) {
            if (isHan(c)) {
                String py = transliterator().transliterate(String.valueOf(c)).trim();
                if (!py.isEmpty()) {
                    sb.append(py.charAt(0));
                }
            } else if (Character.isLetterOrDigit(c)) {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * Upper-case pinyin, for sorting names alphabetically.
     */
    public static String toSortKey(char[] chars) {
        return toPinyin(chars).toUpperCase(Locale.ROOT);
    }

    /**
     * Letters as phone-keypad digits (abc 2 .. wxyz 9); digits kept, other characters dropped.
     */
    public static String toDigits(char[] chars) {
        if (chars == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : chars) {
            char l = Character.toLowerCase(c);
            if (l >= '0' && l <= '9') {
                sb.append(l);
            } else if (l >= 'a' && l <= 'z') {
                sb.append("22233344455566677778889999".charAt(l - 'a'));
            }
        }
        return sb.toString();
    }

    /**
     * The keypad digits of the name's pinyin.
     */
    public static String toDigitName(char[] chars) {
        return toDigits(toPinyin(chars).toCharArray());
    }
}
