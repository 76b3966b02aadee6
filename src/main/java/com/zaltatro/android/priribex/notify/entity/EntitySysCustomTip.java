/*
 * Renders a server-defined tip whose content holds numbered placeholders such as {0}; parse reads
 * the template, avatar and placeholder list, and marks the entry valid only if no required key is
 * missing. On the first getTexts or getAlert call, ensureContent substitutes each placeholder,
 * records where its text landed, and caches the text, alert and span ranges. ensureOperations
 * likewise caches one action button, depending on the first placeholder. The placeholder objects
 * are shared state: substitution writes their start and end, and getSpanRange reads them
 * afterwards.
 */
package com.zaltatro.android.priribex.notify.entity;

import app.artist.CollectionUtils;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.DebugLog;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntitySysCustomTip extends PriribexNotifyEntityBase {
    private String mContent;
    private String mImg;
    private String mName;
    /**
     * Null when the payload has no non-empty "placeholder" array; every helper checks for
     * emptiness before use.
     */
    private List<Placeholder> placeHolders;
    private String mUserAvatarURL;
    private int mGroupID;
    /**
     * True only when parse finished without throwing; when it is false, getTexts, getAlert and
     * getOperations fall back to empty results.
     */
    private boolean mIsValid;
    private List<int[]> mBlueSpanRange;

    private Operation[] mOperations;
    private String mAlert;
    private String[] mTexts;

    public EntitySysCustomTip(MsgEntity rawData) {
        super(rawData);
    }


    @Override
    protected void parse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getInt and getString throw on a missing "groupid", "img", "name" or "pic", which
            // lands in the catch and marks the entry invalid; "content" and "placeholder" are
            // optional.
            mGroupID = jsonObject.getInt("groupid");
            mImg = jsonObject.getString("img");
            mName = jsonObject.getString("name");
            mContent = jsonObject.optString("content");
            JSONArray phArray = jsonObject.optJSONArray("placeholder");
            if (phArray != null && phArray.length() > 0) {
                placeHolders = new ArrayList<>();
                for (int i = 0; i < phArray.length(); i++) {
                    // Non-object elements are skipped, so a template index refers to a position
                    // among the kept placeholders, not the raw array position.
                    JSONObject jo = phArray.optJSONObject(i);
                    if (jo == null) {
                        continue;
                    }
                    Placeholder p = new Placeholder();
                    p.replaceText = jo.optString("replace");
                    p.option = jo.optInt("opt");
                    JSONObject params = jo.optJSONObject("params");
                    if (params != null) {
                        // memberId stays 0 without "params", which makes the placeholder
                        // non-actionable.
                        p.memberId = params.optLong("memberid");
                    }
                    placeHolders.add(p);
                }
            }
            mUserAvatarURL = jsonObject.getString("pic");
            mIsValid = true;
        } catch (Throwable t) {
            mIsValid = false;
            DebugLog.printIfEnabled(t);
        }

    }

    @Override
    public boolean isPairEntity() {
        return false;
    }

    @Override
    public long getUserId() {
        return 0;
    }

    @Override
    public int getGroupId() {
        return mGroupID;
    }

    @Override
    public String getImageUrl() {
        return mUserAvatarURL;
    }

    @Override
    public Operation[] getOperations() {
        ensureOperations();
        return mOperations;
    }

    @Override
    public String[] getTexts() {
        ensureContent();
        return mTexts;
    }

    private void ensureOperations() {
        // Computed once; later calls return the cached array.
        if (mOperations != null) {
            return;
        }
        if (mIsValid && CollectionUtils.isNotEmpty(placeHolders)) {
            // Only the first placeholder decides: if it is actionable, there is a single "去看看"
            // operation, otherwise an empty array.
            Placeholder placeholder = placeHolders.get(0);
            if (placeholder != null && placeholder.isActionable()) {
                mOperations = new Operation[]{new Operation("去看看", true) {
                }};
            } else {
                mOperations = new Operation[0];
            }
        } else {
            mOperations = new Operation[0];
        }
    }


    @Override
    public String getAlert() {
        ensureContent();
        return mAlert;
    }


    @Override
    public List<int[]> getBlueSpanRange() {
        return mBlueSpanRange;
    }

    private void ensureContent() {
        if (mIsValid && !TextUtils.isEmpty(mContent)) {
            // mContent is overwritten with the substituted text, and this guard keeps it from
            // being processed a second time.
            if (mTexts == null || mBlueSpanRange == null) {

                mContent = replaceContent(mContent, placeHolders);
                // Must follow replaceContent, because the ranges come from the start and end
                // values that substitution just wrote into the placeholders.
                mBlueSpanRange = getSpanRange(placeHolders);
                mTexts = new String[]{mContent};
            }
            if (mAlert == null) {
                // The alert is all text lines joined, which here is the single substituted
                // content.
                mAlert = "";
                for (String s : mTexts) {
                    mAlert += s;
                }
            }
        } else {
            // An invalid entry or empty content yields no text lines and an empty alert, and
            // mBlueSpanRange stays null.
            if (mTexts == null) {
                mTexts = new String[0];
            }
            if (mAlert == null) {
                mAlert = "";
            }
        }
    }

    /*蓝色spanRange*/
    public static List<int[]> getSpanRange(List<Placeholder> phlist) {
        // Gathers every kept placeholder position into one flat array [start0, end0, start1, end1,
        // ...], wrapped in a single-element list rather than one array per placeholder.
        List<int[]> spanRange = new ArrayList<>();
        List<Integer> ranges = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(phlist)) {
            for (Placeholder ph : phlist) {
                // A placeholder that was never substituted keeps end 0 and is dropped here.
                if (ph == null || ph.start < 0 || ph.end <= 0) {
                    continue;
                }
                ranges.add(ph.start);
                ranges.add(ph.end);
            }
            if (CollectionUtils.isNotEmpty(ranges)) {
                int[] arr = new int[ranges.size()];
                int i = 0;
                for (Integer r : ranges) {
                    arr[i++] = r;
                }
                spanRange.add(arr);
            }
        }
        return spanRange;
    }



    /*替换占位符，收集占位符的位置*/
    public static String replaceContent(String pattern, List<Placeholder> phList) {
        if (CollectionUtils.isNotEmpty(phList)) {
            pattern = replaceAllPlaceHolder(pattern, phList);
        }
        return pattern;
    }

    private static String replaceAllPlaceHolder(String pattern, List<Placeholder> phList) {
        StringBuilder result = new StringBuilder(); // a fresh StringBuilder
        final int length = pattern.length();
        StringBuffer tmp = new StringBuffer();
        ParsePosition pos = new ParsePosition(0);
        int posDiff = 0;
        // Each pass copies literal text up to the next unquoted '{' into tmp. If a brace was
        // found, it then reads the index after it and appends that placeholder's text. tmp is
        // flushed into result at the end of the pass.
        while (pos.getIndex() < length) {
            if (upTo(pattern, pos, tmp, '{')) {
                int start = pos.getIndex(); // save offset within output
                if (start >= length) {
                    break;
                }
                int d = 0;
                int next;
                // read the placeholder index up to '}' or ','
                while (true) {
                    next = start + 1;
                    int c = pattern.charAt(start);
                    if (c == '}' || c == ',' || c < '0' && c > '9') {
                        break;
                    }
                    // Digits accumulate in decimal, so "{12}" gives index 12. next ends just past
                    // the closing brace, which is where parsing resumes.
                    d = d * 10 + (c - '0');
                    if (d < 0 || next >= length) {
                        break;
                    }
                    start = next;
                }
                pos.setIndex(next); // update parse position
                int index = d;
                // An index outside the list, or a placeholder with empty text, drops the token
                // from the output and leaves that placeholder's start and end untouched.
                if (index >= 0 && index < phList.size()) {
                    Placeholder ph = phList.get(index);
                    if (ph != null && !TextUtils.isEmpty(ph.replaceText)) {
                        // posDiff counts the characters already flushed to result, which makes
                        // these offsets positions in the final string. For "Hi {0}!" with
                        // replacement "Bob", tmp holds "Hi ", so start is 0 + 3 = 3 and end is 6.
                        ph.start = posDiff + tmp.length();
                        ph.end = ph.start + ph.replaceText.length();
                        tmp.append(ph.replaceText);
                    }
                }
            }

            // After this, posDiff equals the total length appended to result so far.
            posDiff += tmp.length();
            result.append(tmp); // append the result
            tmp.setLength(0); // clear tmp
        }
        return result.toString();
    }

    /**
     * Copies characters from pos into tmp until it reaches an endDelimiter outside quotes. Single
     * quotes mark quoting and are not copied, so "'{'" yields a literal brace. Returns true with
     * pos just past the delimiter, or false with pos at the end of the pattern.
     */
    private static boolean upTo(String pattern, ParsePosition pos, StringBuffer tmp, char endDelimiter) {
        int i = pos.getIndex();
        final int length = pattern.length();
        boolean lastWasQuote = false;
        boolean inQuote = false;

        // handling Quotes
        while (i < length) {
            final char c = pattern.charAt(i++);
            if (c == '\'') {
                // a quote right after another quote yields a literal quote
                if (lastWasQuote) {
                    tmp.append('\'');
                }
                inQuote = !inQuote;
                lastWasQuote = true;
                continue;
            }
            if (c == endDelimiter && !inQuote) {
                // end of "upTo" segment
                pos.setIndex(i);
                return true;
            }
            tmp.append(c);
            lastWasQuote = false;
        }

        // we ran out of pattern without ever finding endDelimiter
        pos.setIndex(i);
        return false;
    }

    /**
     * One substitution token: the replacement text and action data from the payload, plus start
     * and end offsets in the substituted content, which stay 0 until replaceAllPlaceHolder sets
     * them.
     */
    public static class Placeholder {
        public int start;
        public int end;
        public long memberId;
        public String replaceText;
        public int option;

        public boolean isActionable() {
            // Actionable needs both option 1 and a member id above 0.
            return option == 1 && memberId > 0;
        }
    }
}
