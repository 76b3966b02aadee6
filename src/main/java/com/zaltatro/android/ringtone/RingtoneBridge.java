/*
 * Abstract gateway whose single implementation is created by reflection from a fixed class name on
 * the first getInstance call and then shared.
 */
package com.zaltatro.android.ringtone;

public abstract class RingtoneBridge {
    private static volatile RingtoneBridge instance;

    public static synchronized RingtoneBridge getInstance() {
        if (instance == null) {
            synchronized (RingtoneBridge.class) {
                try {
                    if (instance == null) {
                        instance = (RingtoneBridge) Class.forName("com.zaltatro.android.norrovel.util.NorroVelRingToneBridgeImp").newInstance();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return instance;
    }

    public abstract boolean isAvailable();
}
