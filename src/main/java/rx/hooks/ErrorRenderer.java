/*
 * Turns an error object into a string through the overridable doRender, which returns null by
 * default; render keeps failures inside doRender from reaching the caller.
 */
package rx.hooks;

import rx.exceptions.Exceptions;

import sdk.SdkLoadIndicator_500;
import sdk.SdkMark;

@SdkMark(code = 500)
public abstract class ErrorRenderer {
    static {
        SdkLoadIndicator_500.trigger();
    }
    
    @Deprecated
    public void onError(Throwable error) {
        // do nothing
    }
    
    protected String doRender(Object error) throws InterruptedException {
        return null;
    }
    
    public final String render(Object error) {
        // If doRender fails, the interrupt flag is restored or fatal errors are rethrown.
        // Otherwise the result falls back to the class name plus a suffix, for example
        // java.io.IOException.errorRendering.
        try {
            return doRender(error);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
        }
        return error.getClass().getName() + ".errorRendering";
    }
}
