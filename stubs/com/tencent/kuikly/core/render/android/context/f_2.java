// Stand-in for the Kuikly UI framework's render-side page lookup (com.tencent.kuikly, shrunk name f_2, reached
// through its shared instances b and a_2; no registry serves it): a(pageName) tells whether the page's code
// is built into the app, so it runs in JVM mode and can show before any bundle is loaded. Without the
// Kuikly core no page is built in: false.
package com.tencent.kuikly.core.render.android.context;

public class f_2 {
    public static final f_2 b = new f_2();
    public static final f_2 a_2 = b;

    public boolean a(String pageName) {
        return false;
    }
}
