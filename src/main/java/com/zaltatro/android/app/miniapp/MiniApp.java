/*
 * Lazily created, process-wide singleton that holds mini app state. onPause and onResume toggle a
 * pause flag, setOnMiniAppReadyCallback collects callbacks that emitOnMiniAppReadyEvent runs, and
 * loadMiniApp turns a route entity into a query thunk dispatched to the main MiniAppStore. The app
 * counts as ready once that store exists and its state holds a non-empty pid. Most methods first
 * check the SwordSwitches hook and return early, or return the proxied value, when SwordProxy
 * reports the call as handled.
 */
package com.zaltatro.android.app.miniapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentCompat;

import app.context2.AppState;
import com.zaltatro.android.app.miniapp.engine.download.AppQueryThunks;
import com.zaltatro.android.app.miniapp.engine.entity.AppQueryEntity;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.common.app.IMiniApplication;
import com.zaltatro.common.useraccount.SsaDelegate;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashSet;
import java.util.Set;

@Keep
public class MiniApp implements IMiniApplication {
    public static final String TAG = "kg_miniapp";
    public static final String MINI_APP_VERSION = "1.0.25";
    public static final String TAG_URL="kg_url_miniapp";
    /**
     * Flag strings in key=value form, the shape used in URL query strings.
     */
    public static final String NATIVE_ANI="nativeanimation=1";
    public static final String SHOW_FLOAT_BALL="showFloatBall=1";
    @SuppressLint("StaticFieldLeak")
    private static volatile MiniApp app;

    private Context context;
    private MiniAppStore mainAppStore;
    /**
     * Boxed flag, false until onPause runs; getPause returns it as is.
     */
    private Boolean isPause = false;
    /**
     * A HashSet stores the same Runnable only once, runs the callbacks in no defined order and
     * keeps them after each emit, so every later emit runs all of them again.
     */
    private final Set<Runnable> onMiniAppReadyCallbacks = new HashSet<>();

    private MiniApp() {
    }

    public static MiniApp getInstance() {
        if (SwordSwitches.switches1 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 83305186914315L);
            if (result.isSupported)
            {
                return (MiniApp)result.result;
            }
        }
        // The unlocked check avoids taking the lock once the instance exists; the second check
        // inside the lock makes sure two threads racing here create only one instance.
        if (app == null) {
            synchronized (MiniApp.class) {
                if (app == null) {
                    app = new MiniApp();
                }
            }
        }
        return app;
    }

    public void detachedFramework(FragmentCompat fragmentCompat) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragmentCompat, this, 83335251685898L).isSupported)
        {
            return;
        }

    }

    public void emitOnMiniAppReadyEvent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 83348136587789L).isSupported)
        {
            return;
        }
        // Callbacks run on the calling thread; registering a callback from inside one of them
        // changes the set during iteration, which makes the HashSet iterator throw
        // ConcurrentModificationException.
        for (Runnable cb : onMiniAppReadyCallbacks) {
            cb.run();
        }
    }

    public Context getContext() {
        if (SwordSwitches.switches1 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 83309481881612L);
            if (result.isSupported)
            {
                return (Context)result.result;
            }
        }
        // Returns the application context from AppState rather than the instance field.
        return AppState.getContext();
    }

    public MiniAppStore getMainAppStore() {
        if (SwordSwitches.switches1 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 83318071816206L);
            if (result.isSupported)
            {
                return (MiniAppStore)result.result;
            }
        }
        return mainAppStore;
    }

    public Boolean getPause() {
        if (SwordSwitches.switches1 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 83330956718601L);
            if (result.isSupported)
            {
                return (Boolean)result.result;
            }
        }
        return isPause;
    }

    public boolean isAppReady() {
        if (SwordSwitches.switches1 != null)
        {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 83322366783503L);
            if (result.isSupported)
            {
                return (boolean)result.result;
            }
        }
        // A missing store, or a pid that is null or empty, both count as not ready.
        return mainAppStore != null && !TextUtils.isEmpty(mainAppStore.getState().getPid());
    }

    public void loadMiniApp(AppRouteEntity appRouteEntity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(appRouteEntity, this, 83339546653195L).isSupported)
        {
            return;
        }
        // Wraps the route in an AppQueryEntity and hands the thunk built from it to the store;
        // mainAppStore must be non-null here.
        mainAppStore.dispatchThunk(AppQueryThunks.createQueryThunk(new AppQueryEntity(appRouteEntity)));
    }

    public void onCreate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 83313776848909L).isSupported)
        {
            return;
        }
        // Obtains the SsaDelegate singleton through TaskExecutor instead of on the caller's
        // thread, and onCreate returns without waiting for it.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SsaDelegate.getInstance();
            }
        });
    }

    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 83326661751304L).isSupported)
        {
            return;
        }
        isPause = true;
    }

    public void onResume() {
        // Unlike the other methods, onResume has no hook check, so it always clears the flag.
        isPause = false;
    }

    public void setOnMiniAppReadyCallback(Runnable cb) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(cb, this, 83343841620492L).isSupported)
        {
            return;
        }
        // Registering does not run the callback, even if the app is already ready; it waits for
        // the next emit.
        onMiniAppReadyCallbacks.add(cb);
    }

}
