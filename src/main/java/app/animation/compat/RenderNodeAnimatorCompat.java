/*
 * Public subclass of the platform RenderNodeAnimator that passes a property id and final value
 * straight to its constructor.
 */
package app.animation.compat;

import android.view.RenderNodeAnimator;

public class RenderNodeAnimatorCompat extends RenderNodeAnimator {
    public RenderNodeAnimatorCompat(int property, float finalValue){

        super(property,finalValue);
    }
}
