/*
 * Wraps a StructField as a LongFunction: each apply call hands its long to the field's formatValue
 * and returns that result unchanged.
 */
package app.adapter;

import data.schema.StructField;

import java.util.function.LongFunction;

public final class LongFactoryAdapter implements LongFunction {
    public final StructField factory;

    public LongFactoryAdapter(StructField factory) {

        this.factory = factory;
    }

    @Override
    public final Object apply(long value) {
        return factory.formatValue(value);
    }

}
