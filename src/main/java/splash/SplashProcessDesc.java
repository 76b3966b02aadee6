package splash;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.context2.AppState;
import com.zaltatro.common.app.IProcessDesc;
import process.ProcessNameProvider;

/**
 * The process description handed to AppState by the process entries, read from the process
 * identity: 1 is the main (fore, UI) process, 0 the support process that keeps playback and the
 * back-end alive, 4 the message (push, daemon) process, 0..100 the core processes, above 100 the
 * special ones (crash, ad).
 */
public class SplashProcessDesc implements IProcessDesc {

    private static final int TYPE_SUPPORT = 0;
    private static final int TYPE_FORE = 1;
    private static final int TYPE_MESSAGE = 4;
    private static final int TYPE_WIDGET_PROVIDER = 15;
    private static final String FIRST_LAUNCH_MARK = "process_first_launch.mark";

    private final ProcessNameProvider identity;

    /** Null until first asked; then whether no earlier launch left its mark. */
    private Boolean firstLaunch;

    public SplashProcessDesc(ProcessNameProvider identity) {
        this.identity = identity;
    }

    @Override
    public int type() {
        return identity.getPriority();
    }

    @Override
    public String name() {
        return identity.getProcessName();
    }

    /**
     * The widget provider process (com.norratra.venus:widgetProvider, 15): its callers name it beside
     * the main and daemon processes (the provider suffix, the widget reports, the empty service store).
     */
    @Override
    public boolean isProcessActive() {
        return type() == TYPE_WIDGET_PROVIDER;
    }

    @Override
    public boolean isPersistentProcess() {
        return type() == TYPE_SUPPORT;
    }

    /**
     * Whether the app runs in more than one process, as ConnectorHelper reads it: it always does,
     * the manifest putting its playback back-end in the support process.
     */
    @Override
    public boolean isMultiProcess() {
        return true;
    }

    @Override
    public boolean isCoreProcess() {
        int type = type();
        return type >= 0 && type <= 100;
    }

    /**
     * True for the first launch after install: no earlier process of the app has left the mark in
     * the files dir. The answer is kept for the life of the process.
     */
    @Override
    public synchronized boolean isFirstLaunch() {
        if (firstLaunch == null) {
            Context context = AppState.getContext();
            if (context == null) {
                return false;
            }
            File mark = new File(context.getFilesDir(), FIRST_LAUNCH_MARK);
            firstLaunch = !mark.exists();
            if (firstLaunch) {
                try {
                    mark.createNewFile();
                } catch (IOException ignore) {
                    // asked again next launch
                }
            }
        }
        return firstLaunch;
    }

    @Override
    public boolean isForeProcess() {
        return type() == TYPE_FORE;
    }

    @Override
    public boolean isUiProcess() {
        return type() == TYPE_FORE;
    }

    @Override
    public boolean isSupportProcess() {
        return type() == TYPE_SUPPORT;
    }

    @Override
    public boolean isPushProcess() {
        return type() == TYPE_MESSAGE;
    }

    @Override
    public boolean isDaemonProcess() {
        return type() == TYPE_MESSAGE;
    }

    @Override
    public boolean isMasterProcess() {
        return type() == TYPE_SUPPORT;
    }

    @Override
    public boolean isSpecialProcess() {
        return type() > 100;
    }
}
