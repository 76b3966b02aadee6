/*
 * Base for position-by-position text translation. translate walks the input and at each position
 * asks the subclass's translateAt to write a replacement and return how many code points it
 * consumed. A zero result means nothing matched there. A null input writes nothing.
 */
package com.norratra.ad.escape;

import java.io.IOException;
import java.io.StringWriter;

public abstract class CharSequenceTranslator {
    public abstract int translateAt(CharSequence charSequence, int i10, StringWriter stringWriter) throws IOException;

    public final void translate(CharSequence charSequence, StringWriter stringWriter) throws IOException {
        if (charSequence == null) {
            return;
        }
        int length = charSequence.length();
        int i10 = 0;
        while (i10 < length) {
            int translateAt = translateAt(charSequence, i10, stringWriter);
            // Zero means no match: the char is copied through, and a following low surrogate goes
            // with it so a supplementary character is never split.
            if (translateAt == 0) {
                char charAt = charSequence.charAt(i10);
                stringWriter.write(charAt);
                i10++;
                if (Character.isHighSurrogate(charAt) && i10 < length) {
                    char charAt2 = charSequence.charAt(i10);
                    if (Character.isLowSurrogate(charAt2)) {
                        stringWriter.write(charAt2);
                        i10++;
                    }
                }
            } else {
                // The consumed count is skipped as code points, so each step moves one or two
                // chars.
                for (int i11 = 0; i11 < translateAt; i11++) {
                    i10 += Character.charCount(Character.codePointAt(charSequence, i10));
                }
            }
        }
    }
}
