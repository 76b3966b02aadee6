/*
 * Formats doubles as text in three bands: near-zero values, ordinary magnitudes with up to four
 * decimals, and very small or very large magnitudes in scientific notation.
 */
package app.numeric;

import java.text.DecimalFormat;

import math.MathUtils2;

public class DoubleFormatter {
    // 输入任意浮点数，按照限制输出
    //* 零值判断
    //* 数值分析：绝对值大小判断
    //* 精度控制：根据格式要求调整小数位数
    static DecimalFormat decimalFormat = new DecimalFormat("#.####");

    public static String format(double value) {
        return formatValue(value, false);
    }

    public static String formatValue(double value, boolean fixedDigits) {
        // Values that MathUtils2.isZero accepts with tolerance 1e-14 print as zero, with any sign
        // dropped.
        if (MathUtils2.isZero(value, 1e-14d)) {
            return fixedDigits ? "0.0000" : "0";
        } else {
            double abs = Math.abs(value);
            // For 1e-3 <= |value| < 1e7, 1234.56789 gives 1234.5679 and 2.5 gives 2.5 (2.5000 when
            // fixed); outside that band, 1.0E-5 gives 1.0000e-05.
            if (abs >= 1.0E-3 && abs < 1.0E7) {
                return fixedDigits ? String.format("%.4f", value) : decimalFormat.format(value);
            } else {
                return String.format("%.4e", value);
            }
        }
    }
}
