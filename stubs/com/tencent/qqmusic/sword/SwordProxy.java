// Stand-in for the hot-patch hook library (not served by any registry). No patch is ever loaded
// here, so every proxy call answers that it is not supported and the instrumented method runs its own code.
package com.tencent.qqmusic.sword;

/**
 * Each proxyNArg call passes its arguments on to dispatch, which ignores them and hands back one
 * shared result whose isSupported stays false and whose result stays null. proxyALotArgs passes
 * its array on as the argument list itself.
 */
public class SwordProxy {
    private static final SwordProxyResult UNSUPPORTED = new SwordProxyResult();

    private static SwordProxyResult dispatch(Object self, long id, Object... args) {
        return UNSUPPORTED;
    }

    public static SwordProxyResult proxy0Arg(Object self, long id) {
        return dispatch(self, id);
    }

    public static SwordProxyResult proxy1Arg(Object a1, Object self, long id) {
        return dispatch(self, id, a1);
    }

    public static SwordProxyResult proxy2Arg(Object a1, Object a2, Object self, long id) {
        return dispatch(self, id, a1, a2);
    }

    public static SwordProxyResult proxy3Arg(Object a1, Object a2, Object a3, Object self, long id) {
        return dispatch(self, id, a1, a2, a3);
    }

    public static SwordProxyResult proxy4Arg(Object a1, Object a2, Object a3, Object a4, Object self, long id) {
        return dispatch(self, id, a1, a2, a3, a4);
    }

    public static SwordProxyResult proxy5Arg(Object a1, Object a2, Object a3, Object a4, Object a5, Object self, long id) {
        return dispatch(self, id, a1, a2, a3, a4, a5);
    }

    public static SwordProxyResult proxy6Arg(Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object self, long id) {
        return dispatch(self, id, a1, a2, a3, a4, a5, a6);
    }

    public static SwordProxyResult proxy7Arg(Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7, Object self, long id) {
        return dispatch(self, id, a1, a2, a3, a4, a5, a6, a7);
    }

    public static SwordProxyResult proxy8Arg(Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7, Object a8, Object self, long id) {
        return dispatch(self, id, a1, a2, a3, a4, a5, a6, a7, a8);
    }

    public static SwordProxyResult proxy9Arg(Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7, Object a8, Object a9, Object self, long id) {
        return dispatch(self, id, a1, a2, a3, a4, a5, a6, a7, a8, a9);
    }

    public static SwordProxyResult proxy11Arg(Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7, Object a8, Object a9, Object a10, Object a11, Object self, long id) {
        return dispatch(self, id, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11);
    }

    public static SwordProxyResult proxyALotArgs(Object[] args, Object self, long id) {
        return dispatch(self, id, args);
    }
}
