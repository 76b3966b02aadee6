// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a lazily made single instance: create() runs once, on the first get().
package com.tencent.vectorlayout.vnutil.tool;

public abstract class Singleton<T> {
    private volatile T instance;

    protected abstract T create();

    public final T get() {
        T i = instance;
        if (i == null) {
            synchronized (this) {
                i = instance;
                if (i == null) {
                    i = create();
                    instance = i;
                }
            }
        }
        return i;
    }
}
