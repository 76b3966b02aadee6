/*
 * Wraps a StructField as an IntFunction: each apply call hands its int to the field's formatValue
 * and returns that result unchanged.
 */
package app.adapter;

import data.schema.StructField;

import java.util.function.IntFunction;

public final class IntFactoryAdapter implements IntFunction {
    public final StructField factory;

    public IntFactoryAdapter(StructField factory) {

        this.factory = factory;
    }

    @Override
    public final Object apply(int value) {
        return factory.formatValue(value);
    }

}
