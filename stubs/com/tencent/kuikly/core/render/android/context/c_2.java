// Stand-in for the core execute mode of the Kuikly UI framework's render side (com.tencent.kuikly, shrunk
// name c_2; no registry serves it): how a page's code runs, built into the app (JVM) or loaded as a
// DEX, JS or SO file.
package com.tencent.kuikly.core.render.android.context;

public enum c_2 {
    JVM,
    DEX,
    JS,
    SO
}
