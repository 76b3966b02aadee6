/*
 * Replaces fixed substrings using a map, preferring the longest key that matches at the current
 * position.
 */
package com.norratra.ad.escape;

import java.io.IOException;
import java.io.StringWriter;
import java.security.InvalidParameterException;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public final class LookupTranslator extends CharSequenceTranslator {

    public final HashMap lookupMap;

    /**
     * Holds the first char of every key, a cheap filter before any substring lookups.
     */
    public final BitSet prefixSet;

    public final int shortest;

    public final int longest;

    /**
     * Keys and values are stored as strings. Each key must be nonempty because charAt(0) is read.
     * With an empty map, shortest stays Integer.MAX_VALUE, longest stays 0 and no prefix is set,
     * so translateAt always returns 0.
     */
    public LookupTranslator(Map<CharSequence, CharSequence> map) {
        int i10 = Integer.MAX_VALUE;
        int i11 = 0;
        if (map == null) {
            throw new InvalidParameterException("lookupMap cannot be null");
        }
        this.lookupMap = new HashMap();
        this.prefixSet = new BitSet();
        for (Map.Entry<CharSequence, CharSequence> entry : map.entrySet()) {
            this.lookupMap.put(entry.getKey().toString(), entry.getValue().toString());
            this.prefixSet.set(entry.getKey().charAt(0));
            int length = entry.getKey().length();
            if (length < i10) {
                i10 = length;
            }
            if (length > i11) {
                i11 = length;
            }
        }
        this.shortest = i10;
        this.longest = i11;
    }

    @Override // com.norratra.ad.escape.CharSequenceTranslator
    public final int translateAt(CharSequence charSequence, int i10, StringWriter stringWriter) throws IOException {
        if (this.prefixSet.get(charSequence.charAt(i10))) {
            int i11 = this.longest;
            // Near the end of the input the try length is clamped so subSequence stays in range.
            if (i10 + i11 > charSequence.length()) {
                i11 = charSequence.length() - i10;
            }
            // Tries the longest length first. With keys of a backslash pair and a lone backslash
            // (longest 2, shortest 1), input of two backslashes matches the pair, writes its value
            // and returns 2.
            while (i11 >= this.shortest) {
                CharSequence subSequence = charSequence.subSequence(i10, i10 + i11);
                HashMap hashMap = this.lookupMap;
                String charSequence2 = subSequence.toString();
                String str = (String) hashMap.get(charSequence2);
                if (str != null) {
                    stringWriter.write(str);
                    return i11;
                }
                i11--;
            }
        }
        return 0;
    }
}
