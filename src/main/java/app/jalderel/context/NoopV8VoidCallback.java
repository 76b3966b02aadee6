/*
 * Implements a JavaScript-to-Java void callback whose invoke ignores its receiver and parameters
 * and does nothing.
 */
package app.jalderel.context;

import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;

/**
 * A no-op implementation of {@link JavaVoidCallback}.
 */
public final class NoopV8VoidCallback implements JavaVoidCallback {
    @Override
    public void invoke(V8Object receiver, V8Array parameters) {}
}
