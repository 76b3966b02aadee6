/*
 * Decodes a backslash-u escape into one char. The escape may repeat the u and take an optional
 * plus sign, and must end in exactly four hex digits.
 */
package com.norratra.ad.escape;

import java.io.IOException;
import java.io.StringWriter;

public final class UnicodeUnescaper extends CharSequenceTranslator {
    @Override // com.norratra.ad.escape.CharSequenceTranslator
    public final int translateAt(CharSequence charSequence, int i10, StringWriter stringWriter) throws IOException {
        if (charSequence.charAt(i10) == '\\' && i10 + 1 < charSequence.length() && charSequence.charAt(i10 + 1) == 'u') {
            int i11 = 2;
            // Extra u letters are skipped: for backslash, u, u, +, 0041 the prefix length i11
            // reaches 4 before the digits.
            while (i10 + i11 < charSequence.length() && charSequence.charAt(i10 + i11) == 'u') {
                i11++;
            }
            if (i10 + i11 < charSequence.length() && charSequence.charAt(i10 + i11) == '+') {
                i11++;
            }
            int i12 = i10 + i11;
            if (i12 + 4 <= charSequence.length()) {
                CharSequence subSequence = charSequence.subSequence(i12, i12 + 4);
                try {
                    stringWriter.write((char) Integer.parseInt(subSequence.toString(), 16));
                    // The consumed count covers prefix and digits: backslash-u0041 writes 'A' and
                    // returns 6.
                    return i11 + 4;
                } catch (NumberFormatException e10) {
                    throw new IllegalArgumentException("Unable to parse unicode value: " + subSequence, e10);
                }
            }
            // Fewer than four chars after the prefix throws instead of copying the text through;
            // non-hex digits throw above.
            throw new IllegalArgumentException("Less than 4 hex digits in unicode value: '" + charSequence.subSequence(i10, charSequence.length()) + "' due to end of CharSequence");
        }
        return 0;
    }
}
