package smile.data.type;

import java.io.Serializable;

/**
 * The data type of a schema field (StructField.type).
 */
public interface DataType extends Serializable {
    /** Whether values of this type are integral: only such a type may carry a nominal measure (StructField). */
    boolean K2();

    /** The value as text, when no measure of the field formats it (StructField.formatValue). */
    String u(Object o);
}
