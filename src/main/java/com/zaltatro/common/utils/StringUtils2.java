package com.zaltatro.common.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

/**
 * String helpers: emptiness and equality checks, lenient number parsing, file name and image URL
 * clean-up, and count/size formatting. Image URLs carry a "{size}" placeholder that the sized
 * forms fill in.
 */
public class StringUtils2 {
    private static final String SIZE_PLACEHOLDER = "{size}";

    // ---- emptiness and equality ----

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isEmptyString(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean hasText(CharSequence s) {
        return !isBlank(s);
    }

    /**
     * Null, empty, or only white space.
     */
    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlankString(CharSequence s) {
        return isBlank(s);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isSameString(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isSameText(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String defaultIfNull(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String getOrDefault(String value, String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }

    public static String replace(String text, String target, String replacement) {
        return text == null ? null : text.replace(target, replacement);
    }

    public static String toUpperCase(String s) {
        return s == null ? null : s.toUpperCase(Locale.ROOT);
    }

    /**
     * Whether the text holds a CJK ideograph.
     */
    public static boolean containsChinese(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return true;
            }
        }
        return false;
    }

    public static String join(Collection<?> items) {
        return join(items, ",");
    }

    public static String join(Collection<?> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    // ---- numbers ----

    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String s, long defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    public static long parseLongOrDefault(String s, long defaultValue) {
        return parseLong(s, defaultValue);
    }

    public static int toInt(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    public static long toLong(String s, long defaultValue) {
        return parseLong(s, defaultValue);
    }

    public static long toLongOrDefault(String s, long defaultValue) {
        return parseLong(s, defaultValue);
    }

    /**
     * The numbers of a separated list; an unparsable item becomes 0.
     */
    public static double[] splitToDoubleArray(String s, String separator) {
        if (isEmpty(s)) {
            return new double[0];
        }
        String[] parts = s.split(java.util.regex.Pattern.quote(separator));
        double[] values = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                values[i] = Double.parseDouble(parts[i].trim());
            } catch (NumberFormatException e) {
                values[i] = 0d;
            }
        }
        return values;
    }

    /**
     * A count for display: below 10000 as is, then in 万 (10^4) and 亿 (10^8) with one decimal.
     */
    public static String formatCount(long count) {
        return formatCount(count, true);
    }

    /**
     * As formatCount; withDecimal false drops the decimal ("12万" rather than "12.3万").
     */
    public static String formatCount(long count, boolean withDecimal) {
        if (count < 10000L) {
            return String.valueOf(Math.max(0L, count));
        }
        double value;
        String unit;
        if (count < 100000000L) {
            value = count / 10000d;
            unit = "万";
        } else {
            value = count / 100000000d;
            unit = "亿";
        }
        String text = withDecimal ? String.format(Locale.ROOT, "%.1f", Math.floor(value * 10) / 10) : String.valueOf((long) value);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + unit;
    }

    /**
     * A count shown in thousands (k) and ten-thousands (w) above those bounds.
     */
    public static String formatCountByKAndW(int count) {
        if (count >= 10000) {
            return trimZero(String.format(Locale.ROOT, "%.1f", Math.floor(count / 1000d) / 10)) + "w";
        }
        if (count >= 1000) {
            return trimZero(String.format(Locale.ROOT, "%.1f", Math.floor(count / 100d) / 10)) + "k";
        }
        return String.valueOf(Math.max(0, count));
    }

    private static String trimZero(String text) {
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static String formatStorageSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    // ---- file names ----

    /**
     * The name in Unicode composed form (NFC), trimmed.
     */
    public static String normalize(String name) {
        return name == null ? null : Normalizer.normalize(name, Normalizer.Form.NFC).trim();
    }

    /**
     * A file name as the server sends it, with HTML entities decoded.
     */
    @SuppressWarnings("deprecation")
    public static String decodeFileName(String name) {
        if (isEmpty(name) || name.indexOf('&') < 0) {
            return name;
        }
        return Html.fromHtml(name).toString();
    }

    public static String normalizeFileName(String name) {
        String decoded = decodeFileName(name);
        return decoded == null ? null : normalize(decoded);
    }

    /**
     * The file name without its extension.
     */
    public static String getDisplayName(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    public static String getExtName(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    /** The extension with its leading dot (".mp3"), as in the name; "" when the name has no dot. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 ? fileName.substring(dot) : "";
    }

    public static String toFileName(String s) {
        return s == null ? null : s.replaceAll("[\\\\/:*?\"<>|\\r\\n\\t]", "_");
    }

    public static String getFileNameFromUrl(String url) {
        return FileUtil.getFileNameFromUrl(url);
    }

    // ---- URLs ----

    /**
     * At most maxLength characters of the text.
     */
    public static String truncate(String s, int maxLength) {
        return s == null || s.length() <= maxLength ? s : s.substring(0, maxLength);
    }

    /**
     * The image URL with its size placeholder filled in with size.
     */
    public static String getSizedImageUrl(String url, int size) {
        if (url == null) {
            return null;
        }
        return url.contains(SIZE_PLACEHOLDER) ? url.replace(SIZE_PLACEHOLDER, String.valueOf(size)) : url;
    }

    public static String resizeImageUrl(String url, int size) {
        return getSizedImageUrl(url, size);
    }

    public static String getResizedImageUrl(String url, int size) {
        return getSizedImageUrl(url, size);
    }

    public static String getSizedUrl(String url, int size) {
        return getSizedImageUrl(url, size);
    }

    // ---- ids, digests, traces ----

    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The MD5 digest of s (null as "") read as a non-negative number.
     */
    public static java.math.BigInteger hashToBigInteger(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((s == null ? "" : s).getBytes("UTF-8"));
            return new java.math.BigInteger(1, digest);
        } catch (Exception e) {
            return java.math.BigInteger.ZERO;
        }
    }

    /**
     * The id as sent in the "mid" parameter: the value, or "" for none.
     */
    public static String toMid(String id) {
        return id == null ? "" : id;
    }

    /**
     * The mid as sent: the value, or "" for none.
     */
    public static CharSequence formatMid(CharSequence mid) {
        return mid == null ? "" : mid;
    }

    public static String toStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    // ---- members the callers of StringUtil use ----

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    public static boolean isEmptyOrNull(CharSequence s) {
        return isEmpty(s) || "null".contentEquals(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static CharSequence safeValue(CharSequence s) {
        return s == null ? "" : s;
    }

    public static CharSequence valueOf(CharSequence s) {
        return safeValue(s);
    }

    public static CharSequence encodeString(CharSequence s) {
        return safeValue(s);
    }

    public static String buildMid(String id) {
        return toMid(id);
    }

    public static String toSafeString(String id) {
        return toMid(id);
    }

    public static byte[] getBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(java.nio.charset.Charset.forName("UTF-8"));
    }

    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static float parseFloat(String s, float defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A colour such as "#RRGGBB" or "#AARRGGBB"; defaultColor when empty or malformed.
     */
    public static int parseColorOrDefault(String color, int defaultColor) {
        if (isEmpty(color)) {
            return defaultColor;
        }
        try {
            return android.graphics.Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static String[] split(String s, String separator) {
        if (s == null) {
            return new String[0];
        }
        return s.split(java.util.regex.Pattern.quote(separator));
    }

    public static String getImageUrlWithSize(String url, int size) {
        return getSizedImageUrl(url, size);
    }

    public static int getVersionCode(Context context) {
        return SystemUtils.getVersionCode(context);
    }

    public static String urlEncode(String s, String charset) {
        if (s == null) {
            return "";
        }
        try {
            return java.net.URLEncoder.encode(s, charset);
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String formatFileSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static String getFileName(String path) {
        return FileUtil.getFileName(path);
    }

    public static String formatFileName(String name) {
        return normalizeFileName(name);
    }

    public static String decodeText(String s) {
        return decodeFileName(s);
    }

    /**
     * The parent directory of the path, without a trailing separator.
     */
    public static String getParentDir(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash > 0 ? path.substring(0, slash) : "";
    }

    public static String toPosixPath(String path) {
        return path == null ? null : path.replace('\\', '/');
    }

    /**
     * Latin letters for Chinese text (pinyin without tones), via the platform transliterator.
     */
    public static String toPinyin(String s) {
        if (isEmpty(s)) {
            return s;
        }
        try {
            return android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(s);
        } catch (Throwable e) {
            return s;
        }
    }

    /**
     * MD5 of the parts joined without separator, as request keys are signed.
     */
    public static String computeDigest(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return md5(sb.toString());
    }

    public static String toJsonManually(java.util.Map<String, ?> map) {
        return map == null ? "{}" : new org.json.JSONObject(map).toString();
    }

    public static String toJsonWithGson(Object value) {
        return new com.google.gson.Gson().toJson(value);
    }

    /**
     * key=value pairs joined with "&", values URL-encoded as UTF-8.
     */
    public static String mapToQueryString(java.util.Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (java.util.Map.Entry<String, ?> e : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(urlEncode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    // ---- the names callers of ImageUrlUtil use for a sized image URL ----

    public static String sizedUrl(String url, int size) {
        return getSizedImageUrl(url, size);
    }

    public static String resizeUrl(String url, int size) {
        return getSizedImageUrl(url, size);
    }

    public static String formatUrl(String url, int size) {
        return getSizedImageUrl(url, size);
    }

    public static String resize(String url, int size) {
        return getSizedImageUrl(url, size);
    }

    public static String withSize(String url, int size) {
        return getSizedImageUrl(url, size);
    }

    public static String resizeTo(String url, int size) {
        return getSizedImageUrl(url, size);
    }

    public static String sized(String url, int size) {
        return getSizedImageUrl(url, size);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    /**
     * A fresh file path in the app's cache directory for a temporary JPEG.
     */
    public static String getTempImagePath() {
        return new java.io.File(app.context2.AppState.getContext().getCacheDir(), "temp_image_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * A server time as "yyyy-MM-dd HH:mm:ss" (the form the vip time keys hold and are parsed back
     * from). An epoch number (seconds, or milliseconds when 13 digits and more) is formatted in
     * the default time zone; any other text is returned unchanged, null as "".
     */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        String t = time.trim();
        if (t.isEmpty() || !t.matches("\\d+")) {
            return time;
        }
        long value = Long.parseLong(t);
        long millis = t.length() >= 13 ? value : value * 1000L;
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(new java.util.Date(millis));
    }

    /**
     * A byte size as a number with one unit letter (B, K, M, G), one decimal, such as "12.3M";
     * the clear-cache page strips the letter for its count-up.
     */
    public static String formatSizeNumber(long bytes) {
        String[] units = {"B", "K", "M", "G"};
        double value = Math.max(0L, bytes);
        int i = 0;
        while (value >= 1024d && i < units.length - 1) {
            value /= 1024d;
            i++;
        }
        return trimZero(String.format(Locale.ROOT, "%.1f", value)) + units[i];
    }

    /**
     * A byte size as text with its unit, such as "12.3MB" ("512B" below one kilobyte).
     */
    public static String formatSizeText(long bytes) {
        String text = formatSizeNumber(bytes);
        return text.endsWith("B") ? text : text + "B";
    }

    /**
     * A device id or other value as sent in its protected form: its MD5, as Md5Hasher.encrypt
     * gives it (null as "").
     */
    public static String encrypt(String s) {
        return md5(s);
    }

    /**
     * Whether s is an id that carries no value: blank, or the text "null", "0" or "-1" that an
     * unset id is written as.
     */
    public static boolean isInvalid(String s) {
        if (isBlank(s)) {
            return true;
        }
        String t = s.trim();
        return "null".equalsIgnoreCase(t) || "0".equals(t) || "-1".equals(t);
    }

    /**
     * Whether text reads as text: it has no control characters other than tab, line feed and
     * carriage return, and no undecodable bytes (U+FFFD).
     */
    public static boolean isReadableText(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\uFFFD' || (Character.isISOControl(c) && c != '\t' && c != '\n' && c != '\r')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether text shows signs of a wrong decoding: the replacement character U+FFFD or other
     * control characters than tab, line feed and carriage return.
     */
    public static boolean hasGarbledText(String text) {
        return text != null && !text.isEmpty() && !isReadableText(text);
    }

    /**
     * An image or file URL made usable: null as "", surrounding blanks trimmed, and a
     * scheme-relative "//host/..." given "https:".
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        String u = url.trim();
        if (u.startsWith("//")) {
            u = "https:" + u;
        }
        return u;
    }

    /**
     * The text as an HTML font run in the given ARGB colour (alpha dropped), for Html.fromHtml:
     * e.g. "new" with 0xFFFF0000 gives <font color="#FF0000">new</font>. The text is HTML-escaped.
     */
    public static String wrapColor(String text, int color) {
        return "<font color=\"#" + String.format("%06X", color & 0xFFFFFF) + "\">"
                + TextUtils.htmlEncode(text == null ? "" : text) + "</font>";
    }
}
