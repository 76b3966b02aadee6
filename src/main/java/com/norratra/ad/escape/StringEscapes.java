/*
 * Builds one static composite translator that turns Java-style escape sequences back into the
 * characters they stand for.
 */
package com.norratra.ad.escape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class StringEscapes {
    public static final CompositeTranslator ESCAPE_JAVA;

    static {
        HashMap hashMap = new HashMap();
        hashMap.put("\b", "\\b");
        hashMap.put("\n", "\\n");
        hashMap.put("\t", "\\t");
        hashMap.put("\f", "\\f");
        hashMap.put("\r", "\\r");
        Map unmodifiableMap = Collections.unmodifiableMap(hashMap);
        // Inverts the first map, so keys are the two-char escapes such as backslash-n and values
        // are the control chars.
        HashMap hashMap2 = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) unmodifiableMap.entrySet()) {
            hashMap2.put((CharSequence) entry.getValue(), (CharSequence) entry.getKey());
        }
        Map unmodifiableMap2 = Collections.unmodifiableMap(hashMap2);
        HashMap hashMap3 = new HashMap();
        hashMap3.put("\\\\", "\\");
        hashMap3.put("\\\"", "\"");
        hashMap3.put("\\'", "'");
        // A backslash that no earlier rule matched is dropped.
        hashMap3.put("\\", "");
        OctalUnescaper octalUnescaper = new OctalUnescaper();
        UnicodeUnescaper unicodeUnescaper = new UnicodeUnescaper();
        LookupTranslator lookupTranslator = new LookupTranslator(unmodifiableMap2);
        LookupTranslator lookupTranslator2 = new LookupTranslator(Collections.unmodifiableMap(hashMap3));
        // Order matters because the first match wins. Octal comes before the lone-backslash rule,
        // so backslash-0 becomes a NUL char instead of losing its backslash. The control-escape
        // lookup comes before it too, so backslash-n becomes a newline rather than a bare n.
        ArrayList arrayList = new ArrayList();
        arrayList.add(octalUnescaper);
        arrayList.add(unicodeUnescaper);
        arrayList.add(lookupTranslator);
        arrayList.add(lookupTranslator2);
        ESCAPE_JAVA = new CompositeTranslator((CharSequenceTranslator[]) arrayList.toArray(new CharSequenceTranslator[arrayList.size()]));
    }
}
