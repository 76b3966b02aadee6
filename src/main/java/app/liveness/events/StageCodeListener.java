/*
 * Turns each c_2 callback into a call to onStage with a fixed integer code, so that a subclass
 * handles all stages in one method.
 */
package app.liveness.events;

import com.tencent.cloud.huiyansdkface.facelight.process.face.c_2;

/**
 * The codes are g 1, b 2, e 3, f 4, n 5, j 6, c 7, i 8 and l 9, and each code is used by exactly
 * one callback.
 */
public abstract class StageCodeListener implements c_2 {
    // 每个回调都转换为一个阶段码
    public abstract void onStage(int stageCode);

    @Override
    public void b() {
        this.onStage(2);
    }

    @Override
    public void c() {
        this.onStage(7);
    }

    @Override
    public void e() {
        this.onStage(3);
    }

    @Override
    public void f() {
        this.onStage(4);
    }

    @Override
    public void g() {
        this.onStage(1);
    }

    @Override
    public void i() {
        this.onStage(8);
    }

    @Override
    public void j() {
        this.onStage(6);
    }

    @Override
    public void l() {
        this.onStage(9);
    }

    @Override
    public void n() {
        this.onStage(5);
    }
}
