package com.zaltatro.crash;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.crash.adapter.AdapterMgrFactory;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

import java.io.File;
import java.io.IOException;

import app.context2.AppState;
import app.crash.ClassLoaderAdapter;
import app.crash.MemoryInfoAdapter;
import app.crash.NullViewAdapter;
import app.crash.OomThreadAdapter;
import app.crash.RecycledBitmapAdapter;
import app.crash.RemoteServiceExceptionAdapter;
import app.crash.StackOverflowErrorAdapter;
import app.crash.ThrowableStackAdapter;
import app.crash.ToastViewAdapter;
import app.crash.WebViewAdapter;
import app.crash3.CrashHttpClient;
import app.crash3.CrashHttpUrls;
import app.util9.AppUtils;

/**
 * The app's crash handler. init installs it as the default uncaught-exception handler of the
 * process; a crash is written up (AppUtils.fillCrashInfo and the crash adapters), saved in the
 * pending folder (CrashMgr) and sent to the crash tree (CrashHttpUrls.crashTreeUrl) through the
 * crash HTTP client, then handed on to the handler that was there before. Caught exceptions can be
 * reported the same way (sendCrashToBugTree) or only saved (reflectCrashHandlerSaveAnException).
 * No url set means nothing is sent: the report stays in the pending folder.
 */
public class KGUncaughtHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "KGUncaughtHandler";
    /** A Java crash that ended the process. */
    public static final int TYPE_JAVA_CRASH = 1000;
    /** An exception that was caught and reported. */
    public static final int TYPE_CAUGHT = 1001;
    /** A native library that failed to load. */
    public static final int TYPE_SO_LOAD = 1002;

    private static volatile KGUncaughtHandler instance;

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;
    private final AdapterMgrFactory.JCrashedAdapterMgr crashedAdapters;

    private KGUncaughtHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
        this.crashedAdapters = AdapterMgrFactory.newJCrashedAdapterMgr();
        crashedAdapters.addAdapter(ThrowableStackAdapter.class);
        crashedAdapters.addAdapter(NullViewAdapter.class);
        crashedAdapters.addAdapter(RecycledBitmapAdapter.class);
        crashedAdapters.addAdapter(OomThreadAdapter.class);
        crashedAdapters.addAdapter(StackOverflowErrorAdapter.class);
        crashedAdapters.addAdapter(ToastViewAdapter.class);
        crashedAdapters.addAdapter(WebViewAdapter.class);
        crashedAdapters.addAdapter(ClassLoaderAdapter.class);
        crashedAdapters.addAdapter(RemoteServiceExceptionAdapter.class);
        crashedAdapters.addAdapter(MemoryInfoAdapter.class);
    }

    /**
     * The handler of this process, installed as the default uncaught-exception handler on the first
     * call.
     */
    public static KGUncaughtHandler init(Context context) {
        if (instance == null) {
            synchronized (KGUncaughtHandler.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    KGUncaughtHandler handler = new KGUncaughtHandler(app);
                    Thread.setDefaultUncaughtExceptionHandler(handler);
                    instance = handler;
                }
            }
        }
        return instance;
    }

    private static KGUncaughtHandler get() {
        Context context = AppState.getContext();
        return context == null ? null : init(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            CrashBean bean = build(thread, throwable, TYPE_JAVA_CRASH);
            crashedAdapters.dispatchJCrashed(bean, thread, throwable, context);
            saveAndSend(bean, true, false);
        } catch (Throwable t) {
            Log.e(TAG, "crash report failed", t);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }

    private CrashBean build(Thread thread, Throwable throwable, int type) {
        CrashBean bean = new CrashBean();
        bean.crashType = type;
        AppUtils.fillCrashInfo(bean, thread, throwable, context);
        bean.signature = signatureOf(throwable);
        return bean;
    }

    private static String signatureOf(Throwable throwable) {
        StringBuilder sb = new StringBuilder(throwable.getClass().getName());
        if (throwable.getMessage() != null) {
            sb.append(": ").append(throwable.getMessage());
        }
        StackTraceElement[] stack = throwable.getStackTrace();
        if (stack != null && stack.length > 0) {
            sb.append(" at ").append(stack[0]);
        }
        return sb.toString();
    }

    /**
     * Saves the report; sends it when asked, on this thread (a crash, whose process is about to
     * end) or on a thread of its own (a caught exception, whose caller goes on).
     */
    private void saveAndSend(CrashBean bean, boolean send, boolean inBackground) {
        final File file;
        try {
            file = CrashMgr.getInstance(context).save(bean);
        } catch (IOException e) {
            Log.e(TAG, "crash report not saved", e);
            return;
        }
        if (!send) {
            return;
        }
        final String html = bean.toHtml();
        Runnable sending = () -> {
            if (sendToCrashTree(html)) {
                file.delete();
            }
        };
        if (inBackground) {
            new Thread(sending, "crash-report").start();
        } else {
            sending.run();
        }
    }

    /**
     * Sends the reports left in the pending folder (by a crash that ended its process, or saved
     * without sending); each one the crash tree takes is deleted. Returns how many went out.
     */
    public int sendPending() {
        File[] files = CrashMgr.getInstance(context).getPendingDir().listFiles();
        if (files == null || TextUtils.isEmpty(CrashHttpUrls.crashTreeUrl)) {
            return 0;
        }
        int sent = 0;
        for (File file : files) {
            if (!file.isFile() || !file.getName().endsWith(".html")) {
                continue;
            }
            try {
                String html = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
                if (sendToCrashTree(html)) {
                    file.delete();
                    sent++;
                }
            } catch (IOException e) {
                Log.w(TAG, "pending crash report not read: " + file.getName(), e);
            }
        }
        return sent;
    }

    /** True when the crash tree took the report. */
    private boolean sendToCrashTree(String html) {
        String url = CrashHttpUrls.crashTreeUrl;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            new CrashHttpClient(context).execute(new CrashTreeRequest(url, html), new CrashTreeAnswer());
            return true;
        } catch (Exception e) {
            Log.w(TAG, "crash report not sent", e);
            return false;
        }
    }

    /** Reports a caught exception with a note; sent when send is true, saved either way. */
    public void sendAndSaveTryException(Throwable throwable, String note, boolean send) {
        CrashBean bean = build(Thread.currentThread(), throwable, TYPE_CAUGHT);
        if (!TextUtils.isEmpty(note)) {
            bean.appendText(note);
        }
        saveAndSend(bean, send, true);
    }

    /** Reports an exception already written up elsewhere (e.g. by another process). */
    public void sendAndSaveTryException(String exceptionInfo, String stackTrace, boolean send) {
        CrashBean bean = new CrashBean();
        bean.crashType = TYPE_CAUGHT;
        bean.timestamp = System.currentTimeMillis();
        bean.pid = Process.myPid();
        bean.processName = AppState.processName;
        bean.signature = exceptionInfo == null ? "" : exceptionInfo;
        if (stackTrace != null) {
            bean.appendContent(stackTrace.replace("\n", "<br />"));
        }
        saveAndSend(bean, send, true);
    }

    /** Reports a caught exception to the crash tree. */
    public static void sendCrashToBugTree(Throwable throwable) {
        sendCrashToBugTree(throwable, null);
    }

    public static void sendCrashToBugTree(Throwable throwable, String note) {
        KGUncaughtHandler handler = get();
        if (handler != null && throwable != null) {
            handler.sendAndSaveTryException(throwable, note, true);
        }
    }

    /** Saves a caught exception in the pending folder; it goes out with the next crash upload. */
    public static void reflectCrashHandlerSaveAnException(Throwable throwable) {
        reflectCrashHandlerSaveAnException(throwable, null, false);
    }

    public static void reflectCrashHandlerSaveAnException(Throwable throwable, String note) {
        reflectCrashHandlerSaveAnException(throwable, note, false);
    }

    /** As above; with send true it is also sent now. */
    public static void reflectCrashHandlerSaveAnException(Throwable throwable, String note, boolean send) {
        KGUncaughtHandler handler = get();
        if (handler != null && throwable != null) {
            handler.sendAndSaveTryException(throwable, note, send);
        }
    }

    /** Reports a native library that failed to load. */
    public static void sendSoLoadException(Throwable throwable) {
        KGUncaughtHandler handler = get();
        if (handler != null && throwable != null) {
            CrashBean bean = handler.build(Thread.currentThread(), throwable, TYPE_SO_LOAD);
            handler.saveAndSend(bean, true, true);
        }
    }

    /** POSTs one report page to the crash tree. */
    private static class CrashTreeRequest extends RequestBase {
        private final String url;
        private final String html;

        CrashTreeRequest(String url, String html) {
            this.url = url;
            this.html = html;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getGetRequestParams() {
            return "";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return new StringEntity(html, ContentType.create("text/html", "UTF-8"));
        }

        @Override
        public String getRequestModuleName() {
            return "CrashTree";
        }
    }

    /** The crash tree's answer; any non-empty answer means the report was taken. */
    private static class CrashTreeAnswer implements ResponsePackage<Object> {
        private byte[] answer;

        @Override
        public ResponseType getResponseType() {
            return ResponseType.STRING;
        }

        @Override
        public void setContext(byte[] context) {
            this.answer = context;
        }

        @Override
        public void getResponseData(Object data) {
            if (data instanceof StringBuilder && answer != null) {
                ((StringBuilder) data).append(new String(answer));
            }
        }
    }
}
