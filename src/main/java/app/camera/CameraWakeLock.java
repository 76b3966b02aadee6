/*
 * Keeps the screen on and bright while the camera is in use, and releases that wake lock either
 * when releaseWakeLock is called or after a timeout posted to a main-thread handler.
 */
package app.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

public class CameraWakeLock {


    public Handler handler;
    private PowerManager    powerManager;
    /**
     * Static, so all instances share one lock; a second acquire overwrites the reference, and the
     * earlier lock is then released only by its own timer.
     */
    private static PowerManager.WakeLock wakeLock;

    /**
     * The only constructor overwrites this, so the 60000 default never applies.
     */
    private int timeoutMillis = 60*1000;

    public CameraWakeLock(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        handler = new Handler(Looper.getMainLooper());
    }

    public void
    acquireWakeLock(Context context) {
        powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        if(powerManager != null) {
            wakeLock = powerManager.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,"cameraFace");
            wakeLock.acquire();
            // Must run after the assignment above, because the releaser captures the static lock
            // when it is constructed.
            handler.postDelayed(new WakeLockReleaser(),timeoutMillis);
        }
    }

    public void releaseWakeLock(){
        if(wakeLock !=null && wakeLock.isHeld()){
            wakeLock.release();
            wakeLock = null;
        }
        if(powerManager !=null){
            powerManager = null;
        }
    }

    private static class WakeLockReleaser implements Runnable{

        WeakReference<PowerManager.WakeLock> wakeLockRef;

        WakeLockReleaser() {
            wakeLockRef = new WeakReference<>(wakeLock);
        }

        @Override
        public void run() {

            // An empty weak reference means the lock object was collected, so there is nothing
            // left to release.
            if(wakeLockRef.get()==null){
                return;
            }

            if(wakeLockRef.get().isHeld()){
                wakeLockRef.get().release();
            }
        }
    }
}
