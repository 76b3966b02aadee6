/*
 * Bundle of animation parameters for one lyric transition: center, pivot, scale, rotation,
 * horizontal offset, visibility, motion blur, reverse and duration. Instances are made through
 * Builder. Its private constructor puts center and pivot at the frame middle taken from
 * LyricsVideoFiles.videoQuality, sets scale to 1, and leaves everything else off or zero. The
 * chained setters change the builder, and build copies all fields into a new transform. Every
 * builder method first defers to SwordProxy and returns the proxy's result when it reports
 * support.
 */
package com.zaltatro.android.app.lyrics_video;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LyricsTransform {
    private float rotation;
    private float pivotY;
    private float centerX;
    private float scaleY;
    private float scaleX;
    private float centerY;
    private float pivotX;
    private boolean visible;
    private boolean motionBlur;
    private float offsetX;
    private boolean reverse;
    private float duration;

    /**
     * Mutable accumulator. build copies plain values, so calling setters after build does not
     * change transforms already built. The same builder can keep producing variants.
     */
    public static final class Builder {
        private float rotation = 0f;
        private float pivotY;
        private float centerX;
        private float scaleY;
        private float scaleX;
        private float centerY;
        private float pivotX;
        private boolean visible;
        private boolean motionBlur;
        private float offsetX = 0f;
        private boolean reverse;
        private float duration;

        /**
         * Reads videoQuality when the builder is created, so a change to videoQuality affects only
         * builders made afterwards. For a 1080x1920 frame, center and pivot both start at (540,
         * 960). Rotation and offsetX are already 0 from their field initializers.
         */
        private Builder() {
            centerX = LyricsVideoFiles.videoQuality.width / 2;
            centerY = LyricsVideoFiles.videoQuality.height / 2;
            pivotX = LyricsVideoFiles.videoQuality.width / 2;
            pivotY = LyricsVideoFiles.videoQuality.height / 2;
            scaleX = 1;
            scaleY = 1;
            visible = false;
            motionBlur = false;
            reverse = false;
            duration = 0f;
        }

        /**
         * The constructor is private, so this is the only way to get a builder from outside. The
         * proxy gets null because there is no instance yet.
         */
        public static Builder create() {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy0Arg(null, 100253128116749L);
                if (res.isSupported) return (Builder) res.result;
            }
            return new Builder();
        }

        /**
         * Copies all twelve fields. A field added to both classes must also be copied here, or the
         * built transform keeps the Java default for it.
         */
        public LyricsTransform build() {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy0Arg(this, 100308962692618L);
                if (res.isSupported) return (LyricsTransform) res.result;
            }
            LyricsTransform lyricsTransform = new LyricsTransform();
            lyricsTransform.rotation = this.rotation;
            lyricsTransform.pivotY = this.pivotY;
            lyricsTransform.centerX = this.centerX;
            lyricsTransform.scaleY = this.scaleY;
            lyricsTransform.scaleX = this.scaleX;
            lyricsTransform.centerY = this.centerY;
            lyricsTransform.pivotX = this.pivotX;
            lyricsTransform.visible = this.visible;
            lyricsTransform.motionBlur = this.motionBlur;
            lyricsTransform.offsetX = this.offsetX;
            lyricsTransform.reverse = this.reverse;
            lyricsTransform.duration = this.duration;
            return lyricsTransform;
        }

        /**
         * Every setter follows this pattern: store the value and return this for chaining. When
         * the proxy handles the call, its result cast to Builder is returned instead and this
         * builder is left unchanged.
         */
        public Builder setOffsetX(float offsetX) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy1Arg(offsetX, this, 100261718051343L);
                if (res.isSupported) return (Builder) res.result;
            }
            this.offsetX = offsetX;
            return this;
        }

        /**
         * The pivot is separate from the center. Moving the center with setCenterX or setCenterY
         * does not move the pivot.
         */
        public Builder setPivotX(float pivotX) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy1Arg(pivotX, this, 100274602953738L);
                if (res.isSupported) return (Builder) res.result;
            }
            this.pivotX = pivotX;
            return this;
        }

        public Builder setPivotY(float pivotY) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy1Arg(pivotY, this, 100278897921035L);
                if (res.isSupported) return (Builder) res.result;
            }
            this.pivotY = pivotY;
            return this;
        }

        public Builder setScaleY(float scaleY) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy1Arg(scaleY, this, 100287487855629L);
                if (res.isSupported) return (Builder) res.result;
            }
            this.scaleY = scaleY;
            return this;
        }

        /**
         * Defaults to false.
         */
        public Builder setReverse(boolean reverse) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy1Arg(reverse, this, 100304667725321L);
                if (res.isSupported) return (Builder) res.result;
            }
            this.reverse = reverse;
            return this;
        }

        /**
         * Defaults to false, so a transform stays invisible unless this is set to true.
         */
        public Builder setVisible(boolean visible) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy1Arg(visible, this, 100296077790223L);
                if (res.isSupported) return (Builder) res.result;
            }
            this.visible = visible;
            return this;
        }

        public Builder setMotionBlur(boolean motionBlur) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy1Arg(motionBlur, this, 100300372758024L);
                if (res.isSupported) return (Builder) res.result;
            }
            // Logs every call at debug level under the tag motion_blur before storing the value.
            Log.d("motion_blur", "withMotionBlur() called with: motionBlur = [" + motionBlur + "]");
            this.motionBlur = motionBlur;
            return this;
        }

        /**
         * Stored as given with no range check. The styles in this package pass -90, 0, 16 and 90.
         */
        public Builder setRotation(float rotation) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy1Arg(rotation, this, 100257423084046L);
                if (res.isSupported) return (Builder) res.result;
            }
            this.rotation = rotation;
            return this;
        }

        public Builder setCenterX(float centerX) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy1Arg(centerX, this, 100266013019144L);
                if (res.isSupported) return (Builder) res.result;
            }
            this.centerX = centerX;
            return this;
        }

        public Builder setCenterY(float centerY) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy1Arg(centerY, this, 100270307986441L);
                if (res.isSupported) return (Builder) res.result;
            }
            this.centerY = centerY;
            return this;
        }

        /**
         * Defaults to 1. Styles here pass 1 or 1.05.
         */
        public Builder setScaleX(float scaleX) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy1Arg(scaleX, this, 100283192888332L);
                if (res.isSupported) return (Builder) res.result;
            }
            this.scaleX = scaleX;
            return this;
        }

        /**
         * No validation is done. The builder default is 0, which stays unless this is called.
         */
        public Builder setDuration(float duration) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult res = SwordProxy.proxy1Arg(duration, this, 100291782822926L);
                if (res.isSupported) return (Builder) res.result;
            }
            this.duration = duration;
            return this;
        }
    }
}
