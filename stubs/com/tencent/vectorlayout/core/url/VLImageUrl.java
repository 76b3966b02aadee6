// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the local file of an image url of a card. The url is read against the card's own path (VNFilePathFactory, as card urls
// are) and appended to the bundle root (for TDF bundles the bundle id of a VLCardUrl is the bundle root dir). The SDK's
// density matching (picking a density variant of the file for the screen) is not in the tree: the file at the url's path
// is taken, at density 1 (GUESS).
package com.tencent.vectorlayout.core.url;

import com.tencent.vectorlayout.vnutil.tool.VLFileUtil;

public class VLImageUrl {
    private final String mUrl;
    private final VLCardUrl mCardUrl;

    public VLImageUrl(String url, VLCardUrl cardUrl) {
        mUrl = url;
        mCardUrl = cardUrl;
    }

    public MatchImageInfo getImageFilePath(String bundleRootDir) {
        VLFilePath path = mCardUrl == null
                ? VNFilePathFactory.getAbsoluteFilePath(mUrl)
                : VNFilePathFactory.getFilePath(mUrl, mCardUrl.getFilePath());
        return new MatchImageInfo(VLFileUtil.appendFilePath(bundleRootDir, path.toString()), 1);
    }

    /** The matched image file and the density it is drawn at. */
    public static final class MatchImageInfo {
        public final String matchPath;
        public final int matchDensity;

        public MatchImageInfo(String matchPath, int matchDensity) {
            this.matchPath = matchPath;
            this.matchDensity = matchDensity;
        }
    }
}
