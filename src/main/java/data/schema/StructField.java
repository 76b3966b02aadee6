/*
 * Describes one named column of a data schema: its DataType and an optional Measure. The
 * constructor rejects an AbstractNominal measure unless type.K2() holds. Equality compares name,
 * type and measure, and two null measures count as equal. formatValue renders a value through the
 * measure when one is present, and otherwise through the type.
 */
package data.schema;

import measure.AbstractNominal;

import java.io.Serializable;
import java.util.Objects;

import smile.data.measure.Measure;
import smile.data.type.DataType;

public class StructField implements Serializable {
    public final String name;
    public final DataType type;
    public final Measure measure;

    public StructField(String name, DataType type) {
        // A null measure always passes the constructor check, because null is never an instance of
        // AbstractNominal.
        this(name, type, null);
    }

    public StructField(String name, DataType type, Measure measure) {
        if (!(measure instanceof AbstractNominal) || type.K2()) {
            this.name = name;
            this.type = type;
            this.measure = measure;
            return;
        }
        // Thrown before any field is assigned, e.g. "<type> values cannot be of measure <measure>"
        // built from the two toString values.
        throw new IllegalArgumentException(String.format("%s values cannot be of measure %s", new Object[]{type, measure}));
    }

    public boolean equals(Object o) {
        // Objects.equals lets two fields without a measure compare equal, while name and type are
        // compared directly.
        return (o instanceof StructField) && this.name.equals(((StructField) o).name) && this.type.equals(((StructField) o).type) && Objects.equals(this.measure, ((StructField) o).measure);
    }

    public String toString() {
        if (this.measure != null) {
            return String.format("%s: %s %s", new Object[]{this.name, this.type, this.measure});
        }
        return String.format("%s: %s", new Object[]{this.name, this.type});
    }

    public String formatValue(Object o) {
        if (o == null) {
            // A null value prints as "null" without consulting the measure or the type.
            return "null";
        }
        if (this.measure != null) {
            return this.measure.u(o);
        }
        return this.type.u(o);
    }
}
