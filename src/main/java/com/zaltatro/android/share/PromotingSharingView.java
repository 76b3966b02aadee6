/*
 * Custom RelativeLayout that inflates the promote-sharing animation layout into itself and holds a
 * table of guiding message string ids, one of which is picked at random. Both constructors run the
 * same inflation, so the view gets the same children and message table whether it comes from XML
 * or from code.
 */
package com.zaltatro.android.share;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.android.R;

import java.security.SecureRandom;

public class PromotingSharingView extends RelativeLayout {
    private View animContainer = null;
    private ImageView firstImage = null;
    private ImageView secondImage = null;
    private View dotView = null;
    private TextView messageText = null;

    private ValueAnimator alphaAnimator = null;
    private ValueAnimator scaleAnimator = null;
    private ValueAnimator rotateAnimator = null;

    private boolean isAnimating = false;
    private boolean isShowing = false;
    private boolean isStarted = false;

    private int[] guidingMessageIds = null;

    public PromotingSharingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public PromotingSharingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        // Passing this with attach set to true makes the inflated views direct children of this
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_promote_sharing_anim, this, true);
        guidingMessageIds = new int[]{
                com.zaltatro.common.R.string.promote_sharing_anim_message_1,
        };
    }

    private int getGuidingMessage() {
        SecureRandom random = new SecureRandom();
        // nextInt returns an index from 0 to length minus 1; with the single entry in the table it
        // is always 0, so that one string id is returned.
        int guidingId = random.nextInt(guidingMessageIds.length);
        return guidingMessageIds[guidingId];
    }
}
