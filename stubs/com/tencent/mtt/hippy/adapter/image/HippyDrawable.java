// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): an image for script views,
// made from a source (url, file path or inline data).
package com.tencent.mtt.hippy.adapter.image;

public class HippyDrawable {
    private String source;

    public void setData(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
