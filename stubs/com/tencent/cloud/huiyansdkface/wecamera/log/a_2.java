// Stand-in for the face-verify (huiyan) SDK's WeCamera log holder (shrunk class a_2; no registry serves the SDK):
// only its logger interface e_2, which the app implements (app.logging4.LoggerBridge) to route camera logs to
// WLogger: five levels b..f, each with tag, throwable and a format with arguments.
package com.tencent.cloud.huiyansdkface.wecamera.log;

public final class a_2 {
    private a_2() {
    }

    public interface e_2 {
        void b(String tag, Throwable throwable, String format, Object... args);

        void c(String tag, Throwable throwable, String format, Object... args);

        void d(String tag, Throwable throwable, String format, Object... args);

        void e(String tag, Throwable throwable, String format, Object... args);

        void f(String tag, Throwable throwable, String format, Object... args);
    }
}
