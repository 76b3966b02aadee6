/*
 * Fans every callback of the c_2 interface out to a list of listeners, in the order they were
 * added, so that one registration point can serve several listeners.
 */
package app.liveness.events;

import com.tencent.cloud.huiyansdkface.facelight.process.face.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 将一个 listener 结合多条
 */
public class CompositeLivenessListener implements c_2
{
    /**
     * Nulls are dropped by add, but duplicates are kept and will be called once for each time they
     * were added.
     */
    private List<c_2> listeners = new ArrayList<>();

    public void add(c_2 listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void b() {
        // Listeners run one after another on the calling thread; an exception from one stops the
        // rest for this callback, and every other callback below follows the same pattern.
        for (c_2 listener : listeners) {
            listener.b();
        }
    }

    @Override
    public void c() {
        for (c_2 listener : listeners) {
            listener.c();
        }
    }

    @Override
    public void e() {
        for (c_2 listener : listeners) {
            listener.e();
        }
    }

    @Override
    public void f() {
        for (c_2 listener : listeners) {
            listener.f();
        }
    }

    @Override
    public void g() {
        for (c_2 listener : listeners) {
            listener.g();
        }
    }

    @Override
    public void i() {
        for (c_2 listener : listeners) {
            listener.i();
        }
    }

    @Override
    public void j() {
        for (c_2 listener : listeners) {
            listener.j();
        }
    }

    @Override
    public void l() {
        for (c_2 listener : listeners) {
            listener.l();
        }
    }

    @Override
    public void n() {
        for (c_2 listener : listeners) {
            listener.n();
        }
    }
}
