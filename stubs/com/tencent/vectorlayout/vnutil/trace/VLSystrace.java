// Stand-in for the VectorLayout SDK's systrace helper (com.tencent.vectorlayout.vnutil.trace.VLSystrace; no registry serves it): sections go to android.os.Trace under their name; the args are not recorded.
package com.tencent.vectorlayout.vnutil.trace;

import android.os.Trace;

public final class VLSystrace {

    private VLSystrace() {
    }

    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void beginSection(String sectionName, Object[] args) {
        Trace.beginSection(sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
