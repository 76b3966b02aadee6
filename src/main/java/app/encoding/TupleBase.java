/*
 * Abstract smile Tuple whose toString delegates to k().toString, passing the tuple itself.
 */
package app.encoding;

import smile.data.Tuple;

/**
 * Basic tuple implementation.
 */
public abstract class TupleBase implements Tuple {
    @Override
    public String toString() {
        return k().toString(this);
    }
}
