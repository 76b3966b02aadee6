// Stand-in for the hot-patch hook library (not served by any registry): what a proxy call answers.
package com.tencent.qqmusic.sword;

public class SwordProxyResult {
    public boolean isSupported;
    public Object result;
}
