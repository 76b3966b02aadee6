/*
 * Writes a JSONObject tree as compact JSON text into a StringBuilder, tracking nesting with a
 * stack of scope codes that decides where commas, colons and closing brackets go. serialize drives
 * writeObject, which recurses through writeArray and writeValue; name and the open/close helpers
 * check the top scope and throw JSONException on any out-of-order call. String values whose key
 * was passed to registerEscapedKey beforehand are written through StringUtil.escapeUnicode instead
 * of the normal escaping. One instance holds one root: the buffer is never cleared, so a second
 * serialize on the same instance fails inside open and returns null.
 */
package org.json.kg;

import android.util.Log;

import app.account3.StringUtil;

import com.zaltatro.common.utils.DebugLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KGJSONStringer {
    
    /**
     * Accumulates all output; toString reads it directly.
     */
    final StringBuilder out = new StringBuilder();
    
    // Indentation per nesting level; null means compact output without newlines.
    private final String indent = null;
    
    /**
     * One entry per open array or object, innermost last; an empty stack means no container is
     * open.
     */
    private final List<Integer> stack = new ArrayList<>();
    
    /**
     * Keys registered here change only how string values under them are written, at any nesting
     * depth.
     */
    private final HashSet<String> escapedKeys = new HashSet<>();
    
    /**
     * Inside an object a name needs a preceding comma only when a pair was already written (scope
     * 4); any scope other than 2 or 4 means a name is misplaced.
     */
    private void beforeName() throws JSONException {
        int i = peekScope();
        if (i == 4) {
            this.out.append(',');
        } else if (i != 2) {
            throw new JSONException("Nesting problem");
        }
        newline();
        replaceTop(3);
    }
    
    /**
     * With an empty stack the value is the root and gets no separator. Trace of {"a":1,"b":2}:
     * name a sees scope 2, adds no comma and sets 3; the value sees 3, writes ":" and sets 4; name
     * b sees 4 and writes "," first.
     */
    private void beforeValue() throws JSONException {
        if (this.stack.isEmpty()) {
            return;
        }
        int i = peekScope();
        if (i == 0) {
            replaceTop(1);
            newline();
        } else if (i == 1) {
            this.out.append(',');
            newline();
        } else if (i == 3) {
            StringBuilder stringBuilder = this.out;
            String str = this.indent;
            // Because indent is null, the separator is always ":" without a trailing space.
            String str2 = ": ";
            if (str == null) {
                str2 = ":";
            }
            stringBuilder.append(str2);
            replaceTop(4);
        } else if (i != 5) {
            throw new JSONException("Nesting problem");
        }
    }
    
    /**
     * Returns at once while indent is null, so output has no line breaks.
     */
    private void newline() {
        if (this.indent == null) {
            return;
        }
        this.out.append("\n");
        int i = 0;
        while (i < this.stack.size()) {
            this.out.append(this.indent);
            i++;
        }
    }
    
    /**
     * Reading the top of an empty stack is reported as a nesting error rather than an index
     * exception.
     */
    private int peekScope() throws JSONException {
        if (!this.stack.isEmpty())
            return ((Integer) this.stack.get(this.stack.size() - 1)).intValue();
        throw new JSONException("Nesting problem");
    }
    
    private void replaceTop(int paramInt) {
        this.stack.set(this.stack.size() - 1, Integer.valueOf(paramInt));
    }
    
    private void writeString(String paramString) {
        this.out.append("\"");
        int i = paramString.length();
        for (int j = 0; j < i; j++) {
            char c = paramString.charAt(j);
            if (c != '\f') {
                if (c != '\r') {
                    if (c != '"' && c != '/' && c != '\\') {
                        switch (c) {
                            default:
                                if (c <= '\037') {
                                    this.out.append(String.format("\\u%04x", new Object[]{Integer.valueOf(c)}));
                                    continue;
                                }
                                this.out.append(c);
                                continue;
                            case '\t':
                                this.out.append("\\t");
                                continue;
                            case '\n':
                                this.out.append("\\n");
                                continue;
                            case '\b':
                                this.out.append("\\b");
                                continue;
                        }
                    }
                    this.out.append('\\').append(c);
                    continue;
                }
                this.out.append("\\r");
                continue;
            }
            this.out.append("\\f");
        }
        this.out.append("\"");
    }
    
    /**
     * Unlike writeString, the value is not escaped here; the quotes wrap exactly what
     * StringUtil.escapeUnicode returns.
     */
    private void writeEncodedValue(String paramString) throws JSONException {
        beforeValue();
        this.out.append("\"");
        this.out.append(StringUtil.escapeUnicode(paramString));
        this.out.append("\"");
    }
    
    /**
     * Nested JSONArray and JSONObject values are written recursively, and their open call performs
     * beforeValue itself, so it is skipped for them here.
     */
    private KGJSONStringer writeValue(Object paramObject) throws JSONException {
        if (this.stack.isEmpty())
            throw new JSONException("Nesting problem");
        if (paramObject instanceof JSONArray) {
            writeArray((JSONArray) paramObject);
            return this;
        }
        if (paramObject instanceof JSONObject) {
            writeObject((JSONObject) paramObject);
            return this;
        }
        beforeValue();
        // StringBuilder.append writes Java null as null, and JSONObject.NULL prints as null
        // through its toString.
        if (paramObject == null || paramObject instanceof Boolean || paramObject == JSONObject.NULL) {
            this.out.append(paramObject);
        } else if (paramObject instanceof Number) {
            this.out.append(JSONObject.numberToString((Number) paramObject));
        } else {
            writeString(paramObject.toString());
        } 
        return this;
    }
    
    private void writeArray(JSONArray paramJSONArray) throws JSONException {
        openArray();
        int i = paramJSONArray.length();
        for (int j = 0; j < i; j++)
            writeValue(paramJSONArray.get(j)); 
        endArray();
    }
    
    private void writeObject(JSONObject paramJSONObject) throws JSONException {
        openObject();
        Iterator<String> iterator = paramJSONObject.keys();
        while (iterator.hasNext()) {
            String str = iterator.next();
            Object object = paramJSONObject.get(str);
            name(str);
            // The escaped-key path applies only when the value is a String; other values under a
            // registered key go through writeValue as usual.
            if (object instanceof String && this.escapedKeys.contains(str)) {
                writeEncodedValue((String) object);
                continue;
            } 
            writeValue(object);
        } 
        endObject();
    }
    
    public void registerEscapedKey(String paramString) {
        this.escapedKeys.add(paramString);
    }
    
    public KGJSONStringer openArray() throws JSONException {
        return open(0, "[");
    }
    
    /**
     * Accepts either the empty or the non-empty code for the container, so closing {} or [] with
     * no members is valid; a mismatched close throws.
     */
    KGJSONStringer close(int paramInt1, int paramInt2, String paramString) throws JSONException {
        int i = peekScope();
        if (i == paramInt2 || i == paramInt1) {
            List<Integer> list = this.stack;
            list.remove(list.size() - 1);
            if (i == paramInt2)
                newline();
            this.out.append(paramString);
            return this;
        } 
        throw new JSONException("Nesting problem");
    }
    
    public KGJSONStringer endArray() throws JSONException {
        return close(0, 1, "]");
    }
    
    public KGJSONStringer endObject() throws JSONException {
        return close(2, 4, "}");
    }
    
    public KGJSONStringer name(String paramString) throws JSONException {
        if (paramString != null) {
            beforeName();
            writeString(paramString);
            return this;
        } 
        throw new JSONException("Names must be non-null");
    }
    
    public KGJSONStringer openObject() throws JSONException {
        return open(2, "{");
    }
    
    /**
     * Opening is refused only when no container is open but output already exists, meaning a
     * finished root was written before.
     */
    KGJSONStringer open(int paramInt, String paramString) throws JSONException {
        if (!this.stack.isEmpty() || this.out.length() <= 0) {
            beforeValue();
            this.stack.add(Integer.valueOf(paramInt));
            this.out.append(paramString);
            return this;
        } 
        throw new JSONException("Nesting problem: multiple top-level roots");
    }
    
    /**
     * Any exception, including a nesting error, is logged when debug logging is on and turned into
     * a null return.
     */
    public String serialize(JSONObject paramJSONObject) {
        try {
            writeObject(paramJSONObject);
            return toString();
        } catch (Exception exception) {
            if (DebugLog.debugEnabled)
                DebugLog.logInfoWithStack("KGJSONStringer", "writeJSONObject e:" + Log.getStackTraceString(exception));
            return null;
        } 
    }
    
    @Override
    public String toString() {
        // Returns null rather than an empty string when nothing has been written.
        return (this.out.length() == 0) ? null : this.out.toString();
    }
    
    // Stack values: 0/1 empty/non-empty array, 2/4 empty/non-empty object, 3 after a name.
    @Retention(RetentionPolicy.SOURCE)
    public @interface Scope {}
}
