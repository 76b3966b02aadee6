/*
 * Maps each EasingType to an easing curve over the animation fraction, using power, sine, back,
 * circular, bounce and elastic formulas. IN variants start slowly from 0, and OUT variants mirror
 * them to end at 1. Most IN_OUT variants double the input and join an IN half and an OUT half,
 * each scaled by 0.5. Back and elastic curves overshoot outside 0 to 1. Unlisted types return the
 * input unchanged.
 */
package ui.animation.easing;

import androidx.annotation.NonNull;

class Easings {

    public static float interpolate(@NonNull EasingType type, float input) {
        switch (type) {
            case QUAD_IN:
                return easeInPow(input, 2.0D);
            case QUAD_OUT:
                return easeOutPow(input, 2.0D);
            case QUAD_IN_OUT:
                return easeInOutPow(input, 2.0D);
            case CUBIC_IN:
                return easeInPow(input, 3.0D);
            case CUBIC_OUT:
                return easeOutPow(input, 3.0D);
            case CUBIC_IN_OUT:
                return easeInOutPow(input, 3.0D);
            case QUART_IN:
                return easeInPow(input, 4.0D);
            case QUART_OUT:
                return easeOutPow(input, 4.0D);
            case QUART_IN_OUT:
                return easeInOutPow(input, 4.0D);
            case QUINT_IN:
                return easeInPow(input, 5.0D);
            case QUINT_OUT:
                return easeOutPow(input, 5.0D);
            case QUINT_IN_OUT:
                return easeInOutPow(input, 5.0D);
            case SINE_IN:
                return (float) (1.0D - Math.cos(input * Math.PI / 2.0D));
            case SINE_OUT:
                return (float) Math.sin(input * Math.PI / 2.0D);
            case SINE_IN_OUT:
                // Runs on a half-period cosine without doubling the input. At 0.5:
                // -0.5*(cos(π/2)-1) = 0.5.
                return (float) (-0.5D * (Math.cos(Math.PI * input) - 1.0D));
            case BACK_IN:
                // The 1.7 factor makes the curve dip below zero before rising. At 0.5:
                // 0.25*(1.35-1.7) = -0.0875.
                return (float) (input * input * (2.7D * input - 1.7D));
            case BACK_OUT: {
                // Shifted to input-1 so the curve mirrors BACK_IN and overshoots above 1. At 0.5:
                // 1+0.25*(-1.35+1.7) = 1.0875.
                float input1 = input - 1.0F;
                return (float) (1.0D + input1 * input1 * (2.7D * input1 + 1.7D));
            }
            case BACK_IN_OUT:
                return easeInOutBack(input, 1.7F);
            case CIRC_IN:
                // Follows a quarter-circle arc. Input outside 0 to 1 makes the sqrt argument
                // negative, giving NaN.
                return (float) (-(Math.sqrt(1.0F - input * input) - 1.0D));
            case CIRC_OUT: {
                input = input - 1.0F;
                return (float) Math.sqrt(1.0F - input * input);
            }
            case CIRC_IN_OUT: {
                // f doubles the input. The first half is CIRC_IN scaled by 0.5 and the second is a
                // shifted CIRC_OUT. They meet at 0.5 when f is 1.
                float f = input * 2.0F;
                return f < 1 ? (float) (-0.5D * (Math.sqrt(1.0F - f * f) - 1.0D)) : (float) (0.5D *
                        (1.0D + Math.sqrt(1.0F - (f - 2.0F) * (f - 2.0F))));
            }
            case BOUNCE_IN:
                return easeInBounce(input);
            case BOUNCE_OUT:
                return easeOutBounce(input);
            case BOUNCE_IN_OUT:
                // Each half rescales its input to 0 to 1 and its output to half the range. At 0.5
                // the second branch gives easeOutBounce(0)*0.5+0.5 = 0.5.
                return input < 0.5F ? (easeInBounce(input * 2.0F) * 0.5F) : (easeOutBounce(input * 2.0F - 1.0F) *
                        0.5F + 0.5F);
            case ELASTIC_IN:
                return easeInElastic(input, 1.0D, 0.3D);
            case ELASTIC_OUT:
                return easeOutElastic(input, 1.0D, 0.3D);
            case ELASTIC_IN_OUT:
                // The in-out form uses period 0.45 instead of 0.3.
                return easeInOutElastic(input, 1.0D, 0.45D);
            default:
                return input;
        }
    }

    /**
     * s is scaled by 1.525, so 1.7 becomes about 2.59. The doubled input uses the back-in shape
     * below 1. Above 1 it is shifted by -2 with +2 added, and either result is halved.
     */
    private static float easeInOutBack(float input, float s) {
        s = (float) ((double) s * 1.525D);
        input *= 2.0F;
        // Float arithmetic, widened to double afterwards
        double value;
        if (input < 1.0F) {
            value = input * input * ((1.0F + s) * input - s);
        } else {
            float shifted = input - 2.0F;
            value = shifted * shifted * ((1.0F + s) * shifted + s) + 2.0F;
        }
        return (float) (value * 0.5D);
    }

    /**
     * Mirrors easeOutBounce in both axes. At 0.25: 1 - easeOutBounce(0.75) ≈ 1 - 0.973 = 0.027.
     */
    private static float easeInBounce(float input) {
        return 1.0F - easeOutBounce(1.0F - input);
    }

    /**
     * Four parabolic arcs with coefficient 7.5625, split at about 0.364, 0.727 and 0.909. The
     * first arc reaches 1 at its end. The later arcs rest on 0.75, 0.9375 and 0.984375, so each
     * bounce is smaller.
     */
    private static float easeOutBounce(float input) {
        double value = input;
        double position;
        if (value < 0.36363636363636365D) {
            position = 7.5625D * value * value;
        } else if (value < 0.7272727272727273D) {
            // The cast rounds the offset to float precision before it is squared.
            double offset = (float) (value - 0.5454545454545454D);
            position = 7.5625D * offset * offset + 0.75D;
        } else if (value < 0.9090909090909091D) {
            double offset = (float) (value - 0.8181818181818182D);
            position = 7.5625D * offset * offset + 0.9375D;
        } else {
            double offset = (float) (value - 0.9545454545454546D);
            position = 7.5625D * offset * offset + 0.984375D;
        }
        return (float) position;
    }

    /**
     * The endpoints return exactly 0 and 1. With amplitude 1, asin(1) makes s1 equal to period/4.
     * The 2^(10(t-1)) envelope lets the oscillations grow toward the end, dipping below zero.
     */
    private static float easeInElastic(float input, double amplitude, double period) {
        double PI2 = 2.0D * Math.PI;
        if (input == 0.0F || input == 1.0F) {
            return input;
        }

        double s1 = period / PI2 * Math.asin(1.0D / amplitude);

        input -= 1.0F;
        return (float) (-(amplitude * Math.pow(2.0D, 10.0F * input) * Math.sin((input - s1) * PI2 / period)));
    }

    /**
     * There is no endpoint shortcut, so 0 and 1 map to values very close to, but not exactly, 0
     * and 1. The doubled input picks a growing half below 1 and a decaying half above it.
     */
    private static float easeInOutElastic(float input, double amplitude, double period) {
        double PI2 = 2.0D * Math.PI;
        double s = period / PI2 * Math.asin(1.0D / amplitude);

        input *= 2.0F;
        return (float) (input < 1.0F ? amplitude * Math.pow(2.0D, 10.0F * (input - 1.0F)) *
                Math.sin(((double) (input - 1.0F) - s) * PI2 / period) * -0.5D : amplitude * Math.pow(2.0D,
                 -10.0F * (input - 1.0F)) * Math.sin(((double) (input - 1.0F) - s) * PI2 / period) * 0.5D + 1.0D);
    }

    /**
     * Mirror of easeInElastic. The 2^(-10t) envelope damps the oscillations around 1 after early
     * overshoots.
     */
    private static float easeOutElastic(float input, double amplitude, double period) {
        double PI2 = 2.0D * Math.PI;
        if (input == 0.0F || input == 1.0F) {
            return input;
        }

        double s1 = period / PI2 * Math.asin(1.0D / amplitude);

        return (float) (amplitude * Math.pow(2.0D, -10.0F * input) * Math.sin((double) (input - s1) * PI2 /
                period) + 1.0D);
    }

    /**
     * Computes t^pow. For example, 0.5 with pow 3 gives 0.125.
     */
    private static float easeInPow(float input, double pow) {
        return (float) Math.pow(input, pow);
    }

    /**
     * Above the midpoint, abs makes odd powers match even ones. QUAD at 0.75: input 1.5,
     * -0.5*0.25+1 = 0.875. CUBIC at 0.75: -0.5*0.125+1 = 0.9375.
     */
    private static float easeInOutPow(float input, double pow) {
        input *= 2.0F;
        return (float) (input < 1.0F ? 0.5D * Math.pow(input, pow) : -0.5D * Math.abs(Math.pow(input - 2.0F, pow)) +
                1.0D);
    }

    /**
     * Reflected easeInPow. At 0.5 with pow 2: 1 - 0.25 = 0.75.
     */
    private static float easeOutPow(float input, double pow) {
        return (float) (1.0D - Math.pow(1.0F - input, pow));
    }
}
