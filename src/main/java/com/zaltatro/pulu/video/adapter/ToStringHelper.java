/*
 * Builds strings of the form SimpleName[label=value, ...] by pairing semicolon-separated labels
 * with the values at the same index.
 */
package com.zaltatro.pulu.video.adapter;

public final class ToStringHelper {
    public static String formatToString(Object[] data, Class<?> clazz, String arrayNotation) {
        // An empty notation gives no labels, which produces just "SimpleName[]".
        String[] labels = (arrayNotation.length() == 0) ? new String[0] : arrayNotation.split(";");
        StringBuilder builder = new StringBuilder();
        builder.append(clazz.getSimpleName()).append("[");
        // Loops over the labels count: extra values are ignored, and fewer values than labels
        // throws ArrayIndexOutOfBoundsException. For example, labels "a" with data {x} give
        // "HostDelegate[a=x]".
        for (int i = 0; i < labels.length; i++) {
            builder
                    .append(labels[i])
                    .append("=")
                    .append(data[i]);

            if (i != labels.length - 1) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }
}
