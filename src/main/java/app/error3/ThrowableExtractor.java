/*
 * Same-package access lets this static method reach protected getThrowable; null sources throw.
 */
package app.error3;

public final class ThrowableExtractor {
    //协助工具类，用于调用受保护的 getThrowable
    public static Throwable extractThrowable(ThrowableSource source) {
        return source.getThrowable();
    }
}
