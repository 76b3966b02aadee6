/*
 * Value object for a network state change, holding two public mutable flags for mobile data and
 * Wi-Fi that the constructor sets and toString prints.
 */
package netstate;

/**
 * 描述：网络状态事件 类
 */
public class NetStateEvent {
    /**
     * 是否处于移动网络
     */
    public boolean mobNet;
    /**
     * 是否处于wifi网络
     */
    public boolean wifiNet;

    public NetStateEvent(boolean mobNet, boolean wifiNet) {
        this.mobNet = mobNet;
        this.wifiNet = wifiNet;
    }

    @Override
    public String toString() {
        return "NetStateEvent{" +
                "MobNet=" + mobNet +
                ", WifiNet=" + wifiNet +
                '}';
    }
}
