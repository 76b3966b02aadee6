/*
 * Wraps a StructField as a DoubleFunction: each apply call hands its double to the field's
 * formatValue and returns that result unchanged.
 */
package app.adapter;

import data.schema.StructField;

import java.util.function.DoubleFunction;

public final class DoubleFactoryAdapter implements DoubleFunction {
    public final StructField factory;

    public DoubleFactoryAdapter(StructField factory) {

        this.factory = factory;
    }

    @Override
    public final Object apply(double value) {
        return factory.formatValue(value);
    }

}
