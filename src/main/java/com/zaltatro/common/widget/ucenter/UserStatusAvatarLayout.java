/*
 * Avatar widget that inflates a fixed child layout and can surround the avatar with a static ring,
 * a repeating pulse ring and a coloured status label. The constructor reads a default image and an
 * avatar padding from XML attributes, stretches the inflated view over the whole layout and sizes
 * the avatar to avatarScale of its parent. updateStatus either shows the rings and label in one
 * colour and drives one shared ValueAnimator, or hides all three and cancels that animator. The
 * animator is created on the first visible update and reused afterwards, with its old listeners
 * removed each time.
 */
package com.zaltatro.common.widget.ucenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ByteConvertUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class UserStatusAvatarLayout extends ConstraintLayout {
   public ImageView rbIcon;
   public View staticWave;
   public ImageView avatar;
   public View avatarBorder;
   public View dynamicWave;
   public TextView stateText;

   /**
    * Share of the parent's width and height given to the avatar in the constructor. Its reciprocal
    * is the pulse's end scale: 1 / 0.83 is about 1.205. Changing it later does not resize the
    * avatar, and it reaches the animator only if changed before the animator is first created.
    */
   public float avatarScale = 0.83f;
   /**
    * Resting scale of both rings and the pulse animation's start value.
    */
   private float waveScale = 1.02f;

   /**
    * Null until the first visible update; after that it is reused.
    */
   private ValueAnimator waveAnimator;


   public UserStatusAvatarLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public UserStatusAvatarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserStatusAvatarLayout);
      Drawable defaultDrawable = ta.getDrawable(R.styleable.UserStatusAvatarLayout_usal_default_img);
      float imgPadding = ta.getDimension(R.styleable.UserStatusAvatarLayout_usal_avatar_padding, 0);
      // The dimension is truncated to whole pixels.
      int padding = (int) imgPadding;
      ta.recycle();

      // The view is inflated without attaching, then added at index 0 with explicit parameters, so
      // it is the first child drawn.
      View view = LayoutInflater.from(context).inflate(R.layout.user_avatar_status_layout, this, false);

      // Matches the parent and is pinned to all four parent edges.
      LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
      layoutParams.topToTop = LayoutParams.PARENT_ID;
      layoutParams.leftToLeft = LayoutParams.PARENT_ID;
      layoutParams.rightToRight = LayoutParams.PARENT_ID;
      addView(view, 0, layoutParams);

      rbIcon = findViewById(R.id.usal_rb_icon);
      staticWave = findViewById(R.id.usal_static_wave);
      avatar = findViewById(R.id.usal_avater);
      avatar.setPadding(padding, padding, padding, padding);
      LayoutParams params = (LayoutParams) avatar.getLayoutParams();
      // Percent sizes relative to the parent, so 0.83 means 83%.
      params.matchConstraintPercentWidth = avatarScale;
      params.matchConstraintPercentHeight = avatarScale;

      avatarBorder = findViewById(R.id.usal_avatar_border);
      dynamicWave = findViewById(R.id.usal_dynamic_wave);
      stateText = findViewById(R.id.usal_state);
      if (defaultDrawable != null) {
         avatar.setImageDrawable(defaultDrawable);
      }
   }

   public void setStatus(boolean visible, String text, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int endColor, boolean hasWhiteBorder) {
      if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(visible, text, endColor, hasWhiteBorder, this, 549854598648886L).isSupported) {
         return;
      }
      // Public entry point that always starts the pulse animation.
      updateStatus(visible, text, endColor, hasWhiteBorder, true);
   }

   public void updateStatus(boolean visible, String text, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int endColor, boolean hasWhiteBorder, boolean showWaveAnim) {
      if (SwordSwitches.switches6 != null && SwordProxy.proxy5Arg(visible, text, endColor, hasWhiteBorder, showWaveAnim, this, 549858893616183L).isSupported) {
         return;
      }
      if (visible) {
         staticWave.setVisibility(View.VISIBLE);
         dynamicWave.setVisibility(View.VISIBLE);

         // A null or empty text hides the label; otherwise it is shown with that text.
         if (TextUtils.isEmpty(text)) {
            stateText.setVisibility(View.GONE);
         } else {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(text);
         }

         GradientDrawable gd = new GradientDrawable();
         gd.setStroke(ByteConvertUtils.roundFloat(0.5f), endColor);
         // The very large radius makes the ring fully round, because GradientDrawable limits the
         // radius to half the shape's size.
         gd.setCornerRadius(1.0737418E09F);
         dynamicWave.setBackgroundDrawable(gd.getConstantState().newDrawable());

         gd.setStroke(ByteConvertUtils.roundFloat(1.5f), endColor);
         staticWave.setBackgroundDrawable(gd);
         staticWave.setScaleX(waveScale);
         staticWave.setScaleY(waveScale);
         dynamicWave.setScaleX(waveScale);
         dynamicWave.setScaleY(waveScale);

         // On reuse, the running animation is cancelled and its listeners are cleared. This stops
         // listeners from piling up across repeated calls.
         if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator.removeAllUpdateListeners();
         } else {
            // Runs from waveScale to 1 / avatarScale over 1000ms and restarts forever.
            waveAnimator = ValueAnimator.ofFloat(waveScale, 1f / avatarScale);
            waveAnimator.setDuration(1000);
            waveAnimator.setRepeatMode(ValueAnimator.RESTART);
            waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
         }
         waveAnimator.addUpdateListener(new StatusAnimatorUpdateListener(dynamicWave, avatar));
         // With showWaveAnim false, the rings are shown and the listener is attached, but the
         // animation is not started.
         if (showWaveAnim) {
            waveAnimator.start();
         }

         final GradientDrawable drawable = new GradientDrawable();
         drawable.setCornerRadius(1.0737418E09F);
         // The label gets an optional white outline and is always filled with endColor.
         if (hasWhiteBorder) {
            drawable.setStroke(ByteConvertUtils.roundFloat(1.5f), 0xFFFFFFFF);
         }
         drawable.setColor(endColor);
         stateText.setBackgroundDrawable(drawable);


      } else {
         // Hiding stops the pulse and drops its listener before the three views are removed from
         // layout.
         if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator.removeAllUpdateListeners();
         }
         staticWave.setVisibility(View.GONE);
         dynamicWave.setVisibility(View.GONE);
         stateText.setVisibility(View.GONE);
      }
   }

   /**
    * Per-frame driver of the pulse: it scales and fades the pulse ring and gently shrinks and
    * restores the avatar. Both views are held weakly so the animator does not keep them alive.
    */
   private static class StatusAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
      private WeakReference<View> waveView;
      private WeakReference<View> scaleView;

      public StatusAnimatorUpdateListener(View waveView, View scaleView) {
         this.waveView = new WeakReference<>(waveView);
         this.scaleView = new WeakReference<>(scaleView);
      }

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
         if (waveView != null) {
            View view = waveView.get();
            if (view != null) {
               // The animator's float value, from waveScale to 1 / avatarScale, becomes the pulse
               // ring's scale.
               float value = (float) animation.getAnimatedValue();
               view.setScaleX(value);
               view.setScaleY(value);
               // Time within the current cycle. For example, 2350ms of play with a 1000ms duration
               // gives 350.
               long currPlayTime = animation.getCurrentPlayTime() % animation.getDuration();

               float rate = currPlayTime * 1f / animation.getDuration();
               // Alpha stays at 1 until the cycle is 30% done, then falls linearly toward about
               // 0.3 at the cycle's end. For example, rate 0.65 gives 0.65.
               view.setAlpha(Math.min(1f, Math.max(0, 1.3f - rate)));
               View scaleImg = scaleView.get();
               if (scaleImg != null) {
                  // The avatar shrinks from 1 to 0.92 over the first 60% of the cycle (1 - rate /
                  // 7.5), then grows back to 1 (1 - (1 - rate) * 0.2). Both formulas give 0.92 at
                  // rate 0.6, so the motion is continuous.
                  if (rate >= 0 && rate < 0.6f) {
                     float offset = rate / (6 * 1.25f);
                     offset = 1 - offset;
                     scaleImg.setScaleX(offset);
                     scaleImg.setScaleY(offset);
                  } else {
                     float offset = (1 - rate) * (0.2f);
                     offset = 1 - offset;
                     scaleImg.setScaleX(offset);
                     scaleImg.setScaleY(offset);
                  }
               }
            }
         }


      }
   }

}
