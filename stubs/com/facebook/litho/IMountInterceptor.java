// Stand-in for a hook of the forked Litho build the TDF renderer was written for (Component.IMountInterceptor there;
// served Litho 0.41.1 has no such type, and a type cannot be nested into the served Component, so it is top-level
// here, in the package the fork's hooks live in, as IViewExtraAttributeSetter is): a mounted component asks it
// whether to skip its content comparison. Read by the stand-in VLNativeComponent.
package com.facebook.litho;

public interface IMountInterceptor {
    /** True: always treat the component as changed (re-mount) instead of comparing its content. */
    boolean shouldBypassUpdateContent();
}
