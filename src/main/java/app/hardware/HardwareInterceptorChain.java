/*
 * Builds and fronts a fixed chain of four vendor interceptors, linked in construction order so
 * each hands off to the next. The chain object itself only forwards. apply and canSchedule go
 * straight to the head link. isActive and release use the base walk, starting from this object's
 * own enabled flag.
 */
package app.hardware;

import androidx.annotation.IntRange;

/**
 * @Description: 硬件调度管理类
 */

public class HardwareInterceptorChain extends BaseHardwareInterceptor {
    public HardwareInterceptorChain() {
        super();
        initChain();
    }

    //初始化调用链
    private void initChain() {
        if (defaultInterceptor == null) {
            defaultInterceptor = new MiHardwareInterceptor();
        }
        if (boostInterceptor == null) {
            boostInterceptor = new OppoHardwareInterceptor();
        }
        if (powerInterceptor == null) {
            powerInterceptor = new VivoHardwareInterceptor();
        }
        if (honorInterceptor == null) {
            honorInterceptor = new HonorHardwareInterceptor();
        }


        // A successor is set only where none exists yet, so a link that already has one keeps it.
        if (defaultInterceptor.getNext() == null) {
            defaultInterceptor.setNext(boostInterceptor);
        }
        if (boostInterceptor.getNext() == null) {
            boostInterceptor.setNext(powerInterceptor);
        }
        if (powerInterceptor.getNext() == null) {
            powerInterceptor.setNext(honorInterceptor);
        }

        // Pointing nextInterceptor at the head is what lets apply, canSchedule and the inherited
        // isActive reach the vendor links.
        nextInterceptor = defaultInterceptor;
    }

    private BaseHardwareInterceptor defaultInterceptor;
    private BaseHardwareInterceptor boostInterceptor;
    private BaseHardwareInterceptor powerInterceptor;
    private BaseHardwareInterceptor honorInterceptor;

    @Override
    public void apply() {
        if (nextInterceptor == null) {
            return;
        }
        nextInterceptor.apply();
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public boolean canSchedule(@IntRange(from = Integer.MIN_VALUE) int fragment) {
        if (nextInterceptor == null && !isReady()) {
            return false;
        }
        return nextInterceptor.canSchedule(fragment);
    }

    @Override
    public void release() {
        super.release();
    }

    //是否已就绪，当前恒为 true
    public boolean isReady() {
        return true;
    }
}
