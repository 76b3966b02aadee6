/*
 * Holds one process-wide flag that blocks ads. checkPlayFreeAd in VipFreeAdUtils refuses the
 * free-ad path while isAllowed returns false.
 */
package app.vip.ad;

/**
 * 广告门禁管理类
 */
public class AdGate {

    private volatile static AdGate instance;

    private boolean blocked = false;

    private AdGate() {}

    /**
     * Uses double-checked locking on the class lock; the volatile field publishes the instance.
     */
    public static AdGate getInstance() {
        if (instance == null) {
            synchronized (AdGate.class) {
                if (instance == null) {
                    instance = new AdGate();
                }
            }
        }
        return instance;
    }

    /**
     * 检查广告是否被门禁
     * @return 是否被允许
     */
    public boolean isAllowed() {
        return !blocked;
    }

    /**
     * 触发门禁
     * @param b 是否阻挡
     */
    public void setBlocked(boolean b) {
        blocked = b;
    }
}
