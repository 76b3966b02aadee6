/*
 * Renders its text as holes through the view's own already drawn background, and hides itself when
 * its text becomes empty. The constructors create the DST_OUT transfer mode and paint before
 * initView configures them. initView also switches the view to a software layer and registers a
 * watcher that toggles visibility. onDraw draws the normal TextView content into an offscreen
 * layer that is composited back with that paint.
 */
package com.zaltatro.common.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DrawableBuilder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorRes2;

public class HollowTextView extends TextView {

    private PorterDuffXfermode xfermode;
    private Paint paint;
    private Paint outlinePaint;
    private Drawable backgroundDrawable;

    public HollowTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT keeps the destination only where the source is transparent, so opaque glyph
        // pixels remove what lies beneath them.
        xfermode =  new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        paint = new Paint();
        outlinePaint = new Paint();

        initView(context);
    }

    public HollowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        xfermode =  new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        paint = new Paint();
        outlinePaint = new Paint();
        initView(context);
    }

    private void initView(Context context){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(context, this, 555085868893744L).isSupported) {
            return;
        }
        paint.setAntiAlias(true);
        paint.setXfermode(xfermode);

        // Builds a rounded drawable with radius 3 from the theme colour resource and keeps it in a
        // field.
        backgroundDrawable = DrawableBuilder.newBuilder()
                .solidColor(context.getResources().getColor(ColorRes2.hollowTextBackground)).radius(3).build();

        // Renders this view in software, so the layer and its transfer mode in onDraw are
        // composited on the CPU.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 仅经过热修复代理，结果不影响流程
                if (SwordSwitches.switches6 != null) {
                    boolean isSupported = SwordProxy.proxy4Arg(s, start, count, after, this, 555008559480886L).isSupported;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 仅经过热修复代理，结果不影响流程
                if (SwordSwitches.switches6 != null) {
                    boolean isSupported = SwordProxy.proxy4Arg(s, start, before, count, this, 555012854448183L).isSupported;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (SwordSwitches.switches6 != null
                        && SwordProxy.proxy1Arg(s, this, 555017149415984L).isSupported) {
                    return;
                }
                // Empty text hides the view with GONE, so it takes no layout space; any non-empty
                // text makes it visible again.
                if(TextUtils.isEmpty(s.toString())){
                    setVisibility(GONE);
                }else{
                    setVisibility(VISIBLE);
                }
            }
        });
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The layer spans the whole view and is merged through the DST_OUT paint on restore. The
        // text drawn by super.onDraw therefore erases the pixels beneath it instead of adding
        // colour.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), this.paint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.restore();
    }

}
