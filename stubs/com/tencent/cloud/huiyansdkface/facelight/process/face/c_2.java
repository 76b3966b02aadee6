// Stand-in for the face-verify (huiyan) SDK's liveness-stage listener (shrunk name c_2, members shrunk; no registry
// serves the SDK): one call per detection stage, no arguments. The app implements it (app.liveness.events:
// StageCodeListener turns each call into a stage code, CompositeLivenessListener fans calls out).
package com.tencent.cloud.huiyansdkface.facelight.process.face;

public interface c_2 {
    void b();

    void c();

    void e();

    void f();

    void g();

    void i();

    void j();

    void l();

    void n();
}
