/*
 * Holds what an H5 activity page share needs: content, cover, title and a link built once in the
 * constructor. Each getter lets SwordProxy supply the value when SwordSwitches.switches3 is set
 * and the proxy reports support; otherwise it returns the stored field.
 */
package com.zaltatro.shortvideo.videoringtone;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SvTorbeRioH5ActivityShareData {
    private String mContent;
    private String mCoverUrl;
    private String mLinkUrl;
    private String mTitle;


    /**
     * tagId and sign are not kept as fields and exist only inside the link built below, so
     * changing them needs a new instance.
     */
    public SvTorbeRioH5ActivityShareData(String url, String coverUrl, String title, String content,
                                          String tagId, String sign) {
        this.mCoverUrl = coverUrl;
        this.mTitle = title;
        this.mContent = content;
        // tagId and sign are appended as given, with no encoding, and a null one becomes the text
        // "null": url "u", tagId "7", sign null gives "u?kgTagId=7&kgWelteLio=null".
        this.mLinkUrl = url + "?kgTagId=" + tagId + "&kgWelteLio=" + sign;
    }

    public String getContent() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307090163167771L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mContent;
    }

    public String getCoverUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307085868200474L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mCoverUrl;
    }

    public String getLinkUrl() {
        // The returned link already carries a query string, so any further parameter must be
        // joined with & rather than ?.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307077278265880L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mLinkUrl;
    }

    public String getTitle() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307081573233177L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.mTitle;
    }
}
