// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a fraction numerator/denominator (a tile cell's main length); value() is its quotient. ONE_FIRST is read as 1/1 (GUESS).
package com.tencent.vectorlayout.vnutil;

public final class Fraction {
    public static final Fraction ONE_FIRST = new Fraction(1, 1);

    private final int numerator;
    private final int denominator;

    private Fraction(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public static Fraction valueOf(int numerator, int denominator) {
        if (denominator == 0) {
            throw new IllegalArgumentException("denominator is 0");
        }
        return new Fraction(numerator, denominator);
    }

    public int getNumerator() {
        return numerator;
    }

    public int getDenominator() {
        return denominator;
    }

    public double value() {
        return (double) numerator / denominator;
    }

    @Override
    public String toString() {
        return numerator + "/" + denominator;
    }
}
