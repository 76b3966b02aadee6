/*
 * Declares an empty abstract base class with only a protected constructor.
 */
package app.base2;

public abstract class AbstractBase {

    protected AbstractBase() {}
}
