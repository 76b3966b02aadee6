/*
 * Abstract base whose class initialization fires the code-73 SDK load indicator.
 */
package app.loader;

import com.tencent.mapsdk.internal.p_2;

import sdk.SdkLoadIndicator_73;
import sdk.SdkMark;

@SdkMark(code = 73)
public abstract class SdkLoaderBase extends p_2 {
    static {

        // Runs once, when the JVM first initializes this class or a subclass.
        SdkLoadIndicator_73.trigger();
    }
}
