package smile.data.measure;

import java.io.Serializable;

/**
 * The measurement scale of a field's values (nominal, ...): it writes a value in the scale's own
 * words, as AbstractNominal writes a value as its level.
 */
public interface Measure extends Serializable {
    /** The value as text in this scale. */
    String u(Object o);
}
