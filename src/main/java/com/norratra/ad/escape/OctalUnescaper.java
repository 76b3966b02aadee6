/*
 * Turns a backslash followed by one to three octal digits into the single char with that value.
 */
package com.norratra.ad.escape;

import java.io.IOException;
import java.io.StringWriter;

public final class OctalUnescaper extends CharSequenceTranslator {
    @Override // com.norratra.ad.escape.CharSequenceTranslator
    public final int translateAt(CharSequence charSequence, int i10, StringWriter stringWriter) throws IOException {
        int length = charSequence.length() - i10 - 1;
        StringBuilder sb2 = new StringBuilder();
        // Needs at least one char after the backslash, and that char must be an octal digit.
        if (charSequence.charAt(i10) == '\\' && length > 0) {
            int i11 = i10 + 1;
            char charAt = charSequence.charAt(i11);
            if (charAt >= '0' && charAt <= '7') {
                int i12 = i10 + 2;
                int i13 = i10 + 3;
                sb2.append(charSequence.charAt(i11));
                if (length > 1) {
                    char charAt2 = charSequence.charAt(i12);
                    if (charAt2 >= '0' && charAt2 <= '7') {
                        sb2.append(charSequence.charAt(i12));
                        // A third digit is taken only when the first digit is 0 to 3, which keeps
                        // the value at most octal 377, that is 255.
                        if (length > 2) {
                            char charAt3 = charSequence.charAt(i11);
                            if (charAt3 >= '0' && charAt3 <= '3') {
                                char charAt4 = charSequence.charAt(i13);
                                if (charAt4 >= '0' && charAt4 <= '7') {
                                    sb2.append(charSequence.charAt(i13));
                                }
                            }
                        }
                    }
                }
                // Returns the digit count plus one for the backslash. Backslash-101 writes 65
                // ('A') and returns 4. Backslash-477 stops at "47", writes 39 and returns 3.
                stringWriter.write(Integer.parseInt(sb2.toString(), 8));
                return sb2.length() + 1;
            }
        }
        return 0;
    }
}
