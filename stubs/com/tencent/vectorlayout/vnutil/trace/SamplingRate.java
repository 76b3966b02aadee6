// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a report sampling rate as a fraction numerator/denominator (the tree's SamplingUtils samples at a 1/10000 grain), with the
// rate it was made from.
package com.tencent.vectorlayout.vnutil.trace;

public final class SamplingRate {
    public final int numerator;
    public final int denominator;
    public final float originValue;

    private SamplingRate(int numerator, int denominator, float originValue) {
        this.numerator = numerator;
        this.denominator = denominator;
        this.originValue = originValue;
    }

    /** The rate as n/10000 reduced; null for a rate that is not a number or below 0. */
    public static SamplingRate create(float rate) {
        if (Float.isNaN(rate) || rate < 0f) {
            return null;
        }
        int denominator = 10000;
        long n = Math.round((double) rate * denominator);
        int numerator = (int) Math.min(n, Integer.MAX_VALUE / 10000);
        int g = gcd(numerator, denominator);
        if (g > 1) {
            numerator /= g;
            denominator /= g;
        }
        return new SamplingRate(numerator, denominator, rate);
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a;
    }

    @Override
    public String toString() {
        return numerator + "/" + denominator;
    }
}
