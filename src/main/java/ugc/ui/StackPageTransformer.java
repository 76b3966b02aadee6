/*
 * A ViewPager transformer that lays pages out as a stack: the centered page is largest, its
 * neighbors shrink, fade and slide toward the center, and pages more than two positions away are
 * hidden. setMaxScale and setProportion set the scale range, and transformPage does nothing until
 * proportion is nonzero. The scale, translation and alpha values are held in fields that are
 * rewritten on every call.
 */
package ugc.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zaltatro.common.utils.DebugLog;

public class StackPageTransformer implements ViewPager.PageTransformer {
    //透明度变化系数
    private static float alphaFactor = 0.4f;
    //item 的宽度是 view 宽度的多少倍
    private float minScale = 0.52f;
    //中间情况下，Item的宽度和Viewpager宽度的比
    private float maxScale = 0.72f;
    //透明度变化比例
    private float alphaOffset =0;
    //边上window 宽度乘以比例
    private float sideScale=0;
    //要移动的距离
    private float translationX;
    private float translationScale=0.32f;
    private float proportion;

    private float scaleY;
    private float scaleX;

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        // For example, a maxScale of 0.72 gives a minScale of 0.504 and a translationScale of 0.32
        // (1.04 minus 0.72).
        this.minScale = 0.7f * maxScale;
        translationScale = 1.04f - maxScale;
        DebugLog.logErrorPair("wwhProp", "maxScale:" + maxScale + " ** minScale:" +minScale + " ** translationScale:" + translationScale);
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
        DebugLog.logErrorPair("wwhProp", "proportion:" + proportion);
        // This overwrites the minScale set by setMaxScale, so the call order matters: calling
        // setMaxScale afterwards resets minScale to 0.7 of maxScale. For example, a proportion of
        // 1.9 selects 0.6 of maxScale.
        if (proportion >= 2f){
            minScale = maxScale * 0.5f;
        }else if (proportion >= 1.85){
            minScale = maxScale * 0.6f;
        }else {
            minScale = maxScale * 0.7f;
        }
    }

    @Override
    public void transformPage(View page, float position) {
        //由于运行过程中的需要回复，所以Tag 里设置 position;
        page.setTag(position);
        //loop 2 的情况，不显示
        if(position<-2||position>2){
            page.setAlpha(0);
            return;
        }
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        // Before layout the size is zero, and the scaling divides by the page height. Returning
        // here leaves the page's transforms as they were on the previous call.
        if(pageWidth == 0 || pageHeight == 0 || proportion == 0){
            return;
        }
        page.setAlpha(1);

        // By default the fade grows with distance; for example, position 0.5 gives an alpha of
        // 0.8. The side branches fix it at 0.4 once the distance is 1 or more.
        alphaOffset = Math.abs(position) * alphaFactor;

        //当前Item  -2<=position<=2
        if (position <= 2 && position >= 1) {
            // RIGHT
            alphaOffset = alphaFactor;
            // The scale equals minScale at position 1 and keeps shrinking past it. With a max of
            // 0.72 and a min of 0.504, position 1.5 gives 0.504 - 0.5*0.216 = 0.396.
            sideScale = minScale-(position-1) * (maxScale - minScale);
            scaleParteryPage(pageWidth, pageHeight, sideScale);
            // The second term adds the width lost by shrinking below minScale as extra leftward
            // shift, on top of the linear shift.
            translationX = -position * translationScale * pageWidth - (minScale - sideScale) * pageWidth;
        } else if (position < 0 && position >= -1) {
            // LEFT IN
            sideScale = minScale+(1+position) * (maxScale - minScale);
            scaleParteryPage(pageWidth, pageHeight, sideScale);
            translationX = Math.abs(position) * translationScale * pageWidth ;
        } else if (position < -1 && position >= -2) {
            //和第一种case 对等
            alphaOffset = alphaFactor;
            sideScale = minScale-Math.abs(1+position) * (maxScale - minScale);
            scaleParteryPage(pageWidth, pageHeight, sideScale);
            translationX = Math.abs(position) * translationScale * pageWidth + (minScale - sideScale) * pageWidth;
        } else if (position >= 0) {
            //和第2种case 对等
           sideScale = minScale+(1-position) * (maxScale - minScale);
            scaleParteryPage(pageWidth, pageHeight, sideScale);
            translationX = -position * translationScale * pageWidth;
        }

        page.setAlpha(1-alphaOffset);
        page.setScaleX(scaleX);
        page.setScaleY(scaleY);
        page.setTranslationX(translationX);
    }

    /**
     * 设置图片按照固定的比例缩放
     */
    private void scaleParteryPage(int pageWidth, int pageHeight, float sideScale){
        // The scaled height becomes pageWidth*sideScale*proportion. scaleX is then set so that the
        // scaled page has a 9:16 width-to-height ratio: pageWidth*scaleX equals
        // pageHeight*scaleY*9/16.
        scaleY = (pageWidth*sideScale/pageHeight)*proportion;
        scaleX = pageHeight*9*scaleY/(pageWidth*16);
    }
}
