// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout.app.tool, no registry serves it) that the
// tree does not hold: a bundle's i18n strings for the language config. The bundle's i18n file format is not in the
// tree, so no i18n info is read: null, which the TDF bundle takes as "no i18n data" (it removes vlbundle.i18n).
package com.tencent.vectorlayout.app.tool;

import org.json.JSONObject;

public final class VLBundleUtils {
    private VLBundleUtils() {
    }

    /** The bundle's i18n info for the language config; none here (null). */
    public static JSONObject getI18NInfo(String bundleRootDir, String i18nConfigStr) {
        return null;
    }
}
