/*
 * Manages one shared media converter and reports its progress to state listeners. getInstance
 * lazily builds a single manager, and ensureConvert obtains the converter from KGCoreConverter on
 * first use. It also attaches an inner listener that forwards the converter's prepared, completion
 * and error callbacks to the manager's own handlers. Those handlers turn each event into a
 * numbered state for the dispatcher: 1 for prepared, 2 for completion and 3 for error. convertFile
 * checks the input file, passes both paths to the converter and sets autoStart so that onPrepared
 * starts the conversion. Each method first offers the call to SwordProxy when
 * SwordSwitches.switches5 is set, and returns early, or returns the proxy's result, when the proxy
 * reports it supported.
 */
package com.zaltatro.common.player.manager;

import com.zaltatro.common.player.kgplayer.KGCoreConverter;
import com.zaltatro.common.player.kgplayer.KGMediaConvert;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class MediaConvertManager implements IConvertManager {

    /**
     * Single shared manager, assigned only by getInstance.
     */
    protected static MediaConvertManager instance;
    /**
     * Stays null until ensureConvert or createConvert gets one from KGCoreConverter, so every use
     * goes through ensureConvert first.
     */
    protected KGMediaConvert convert;
    protected MediaConvertStateDispatcher stateDispatcher = new MediaConvertStateDispatcher();
    /**
     * When true, onPrepared starts the conversion itself; convertFile sets it to true.
     */
    protected boolean autoStart = false;
    protected boolean stopped = false;
    boolean started = false;

    /**
     * The null check is repeated inside the lock so that two threads racing past the first check
     * still create only one manager.
     */
    public static MediaConvertManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 449257874679336L);
            if (proxyResult.isSupported) {
                return (MediaConvertManager) proxyResult.result;
            }

        }
        if (instance == null) {
            synchronized (MediaConvertManager.class) {
                if (instance == null) {
                    instance = new MediaConvertManager();
                }
            }
        }
        return instance;
    }

    /**
     * Attached to the converter in createConvert, so it receives nothing until a converter exists;
     * each callback drops the converter argument and calls the matching manager handler.
     */
    private KGMediaConvert.IKGMediaConvertListener convertListener = new KGMediaConvert.IKGMediaConvertListener() {

        @Override
        public void onPrepared(KGMediaConvert mp) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(mp, this, 451517027510318L).isSupported) {
                    return;
                }
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("BaseMediaConvertManager", "onPrepared");
            }
            MediaConvertManager.this.onPrepared();
        }

        @Override
        public void onCompletion(KGMediaConvert mp) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy1Arg(mp, this, 451512732543021L).isSupported) {
                    return;
                }
            }
            MediaConvertManager.this.onCompletion();
        }

        @Override
        public void onError(KGMediaConvert mp, int what, int extra) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy3Arg(mp, what, extra, this, 451508437575724L).isSupported) {
                    return;
                }
            }
            MediaConvertManager.this.onError(what, extra);
        }
    };

    public void addStateListener(IMediaConvertStateListener listener) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 449322299189295L).isSupported) {
                return;
            }
        }
        stateDispatcher.addListener(listener);
    }

    /**
     * Returns true only when a converter is held after the attempt; on false, callers skip the
     * converter call entirely.
     */
    public boolean ensureConvert() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 449266464613930L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }

        }
        if (convert == null) {
            synchronized (BasePlayerManager.class) {
                createConvert();
            }
        }
        return convert != null;
    }

    public void createConvert() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 449262169646633L).isSupported) {
                return;
            }
        }
        // Fetches and wires a converter only when none is held, so repeated calls don't register
        // the listener again.
        if (convert == null) {
            convert = KGCoreConverter.getInstance();
            if (convert != null) {
                convert.setConvertListener(convertListener);
            }
        }
    }

    // State callbacks

    public void onCompletion() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 449382428732461L).isSupported) {
                return;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BaseMediaConvertManager", "onCompletion");
        }
        // State 2 tells listeners the conversion has completed.
        stateDispatcher.dispatchState(2);
    }

    public void onError(final int what, final int extra) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy2Arg(what, extra, this, 449391018667055L).isSupported) {
                return;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BaseMediaConvertManager", "onError what=" + what + " extra=" + extra);
        }
        // Error state 3 carries the converter's what and extra codes unchanged.
        stateDispatcher.dispatchError(3, what, extra);
    }

    public void onPrepared() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 449386723699758L).isSupported) {
                return;
            }
        }
        // The conversion is started before state 1 is dispatched, so listeners told of preparation
        // see an already started conversion.
        if (autoStart) {
            startConvert();
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("BaseMediaConvertManager", "AutoStart");
            }
        }
        stateDispatcher.dispatchState(1);
    }

    public void removeStateListener(IMediaConvertStateListener listener) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 449326594157096L).isSupported) {
                return;
            }
        }
        stateDispatcher.removeListener(listener);
    }

    public void setAutoStart(boolean auto) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(auto, this, 449373838797867L).isSupported) {
                return;
            }
        }
        autoStart = auto;
    }

    public void setSource(String in, String out) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy2Arg(in, out, this, 449270759581227L).isSupported) {
                return;
            }
        }
        // Both paths go straight to the converter's startConvert; if no converter can be obtained
        // the call does nothing and no state is dispatched.
        if (ensureConvert()) {
            convert.startConvert(in, out);
        }
    }

    public void startConvert() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 449283644483118L).isSupported) {
                return;
            }
        }
        if (ensureConvert()) {
            convert.start();
        }
    }

    /**
     * Converts {@code in} to {@code out}, starting automatically once prepared;
     * reports an error state if the input file does not exist.
     */
    public void convertFile(String in, String out) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy2Arg(in, out, this, 449352363960878L).isSupported) {
                return;
            }
        }
        // Only existence is checked; for example, a missing input dispatches error state 3 with
        // what -1 and extra 0 and never touches the converter.
        File file = new File(in);
        if (file.exists()) {
            started = false;
            setSource(in, out);
            // autoStart is set after setSource and stays true for later preparations until
            // setAutoStart(false) is called.
            setAutoStart(true);
        } else {
            stateDispatcher.dispatchError(3, -1, 0);
        }
    }
}
