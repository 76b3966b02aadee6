// Stand-in for the ad SDK (com.tencent.ams, not served by any registry): no ad server or script engine, so an ad shows nothing.
// AnimatorView: only its ViewShowOnTop type (a view kept above the animation) is named by the app.
package com.tencent.ams.fusion.widget.animatorview;

public class AnimatorView {
    public static class ViewShowOnTop {
    }
}
