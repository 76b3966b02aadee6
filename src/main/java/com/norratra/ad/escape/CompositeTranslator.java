/*
 * Chains several translators and tries them in constructor order at each position; the first one
 * that consumes input wins.
 */
package com.norratra.ad.escape;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeTranslator extends CharSequenceTranslator {

    public final ArrayList translators;

    /**
     * Null entries are dropped, so callers may pass optional translators.
     */
    public CompositeTranslator(CharSequenceTranslator... translatorArr) {
        ArrayList arrayList = new ArrayList();
        this.translators = arrayList;
        for (CharSequenceTranslator charSequenceTranslator : translatorArr) {
            if (charSequenceTranslator != null) {
                arrayList.add(charSequenceTranslator);
            }
        }
    }

    @Override // com.norratra.ad.escape.CharSequenceTranslator
    public final int translateAt(CharSequence charSequence, int i10, StringWriter stringWriter) throws IOException {
        // Returns the first nonzero count. If none matches, zero tells translate to copy the char
        // unchanged.
        Iterator it = this.translators.iterator();
        while (it.hasNext()) {
            int translateAt = ((CharSequenceTranslator) it.next()).translateAt(charSequence, i10, stringWriter);
            if (translateAt != 0) {
                return translateAt;
            }
        }
        return 0;
    }
}
