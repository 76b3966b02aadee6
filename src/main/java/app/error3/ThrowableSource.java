/*
 * Throwable holder readable only by subclasses and same-package code, such as ThrowableExtractor.
 */
package app.error3;

public abstract class ThrowableSource {
    protected ThrowableSource() {
        super();
    }

    protected abstract Throwable getThrowable();
}
