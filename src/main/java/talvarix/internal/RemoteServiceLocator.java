/*
 * Keeps two process-wide SessionChannel instances, one for the main role and one for the proxy
 * role, and builds each on first request. getOrCreate looks up the requested role and calls
 * initialize only when that role is missing. initialize builds a client from the application
 * context, kicks its request dispatcher and stores the result. Every method is synchronized on the
 * class, so concurrent callers get at most one instance per role. getCurrent prefers the main
 * instance and falls back to the proxy one.
 */
package talvarix.internal;

import android.content.Context;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class RemoteServiceLocator {
    private static SessionChannel proxyInstance;
    /**
     * These flags record that initialize finished for a role, which makes later calls for that
     * role no-ops.
     */
    private static boolean proxyStarted = false;
    private static SessionChannel mainInstance;
    private static boolean mainStarted = false;

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Returns null when neither role has been initialized.
     */
    public static synchronized SessionChannel getCurrent() {
        SessionChannel sessionChannel;
        if (mainInstance != null) {
            sessionChannel = mainInstance;
        } else {
            sessionChannel = proxyInstance;
        }
        return sessionChannel;
    }

    /**
     * The sender is used only when this call triggers initialization. An existing instance is
     * returned as is, and the new sender is ignored.
     */
    public static synchronized SessionChannel getOrCreate(ResponseSender sender, boolean isMainResident) {
        SessionChannel requestSender;
        if (isMainResident) {
            requestSender = getMain();
        } else {
            requestSender = getProxy();
        }
        if (requestSender == null) {
            initialize(sender, isMainResident);
            if (isMainResident) {
                requestSender = getMain();
            } else {
                requestSender = getProxy();
            }
        }
        return requestSender;
    }

    private static synchronized SessionChannel getProxy() {
        return proxyInstance;
    }

    public static synchronized void initialize(ResponseSender sender, boolean isMainResident) {
        // Skips the work when the requested role is already built: main with mainStarted set, or
        // proxy with proxyStarted set.
        if (!isMainResident || !mainStarted) {
            if (!isMainResident && proxyStarted) {
                return;
            } else {
                boolean isPluginResident;
                String processName;
                SharkOutletRequest outlet;
                ClientConfigBuilder.Builder build;
                ClientConfig config;
                // AppContext2.appContext must be set before the first call, or getPackageName
                // throws NullPointerException.
                Context context = AppContext2.appContext;
                if (isMainResident) {
                    isPluginResident = false;
                } else {
                    isPluginResident = true;
                }
                String pkgName = context.getPackageName();
                // For example, package com.example gives the service stack "com.example_TalvaRix",
                // used both for the outlet and as the builder's package name.
                String serviceStack = pkgName + "_TalvaRix";
                if (isMainResident) {
                    processName = "Main";
                } else {
                    processName = "Proxy";
                }
                EnvConfig env = new EnvConfig();
                outlet = new SharkOutletRequest(serviceStack, env);
                SdkComponentFactory componentFactory = new SdkComponentFactory();
                ByteCipher cipher = new ByteCipher();
                build = ClientConfigBuilder.create(context);
                build.logEnabled = Logger2.isEnabled();
                build.type = 0;
                build.packageName = serviceStack;
                build.processRole = processName;
                build.outlet = outlet;
                build.componentFactory = componentFactory;
                build.isMainProcess = isMainResident;
                build.isMainRole = isMainResident;
                // The proxy flag is the inverse of the main flag; retries are off and one worker
                // is used.
                build.isProxy = isPluginResident;
                build.responseSender = sender;
                build.cipher = cipher;
                build.retryEnabled = false;
                build.workers = 1;
                final AppContext2 front = build.build();
                config = front.core;
                // Message 1 is posted to the dispatcher's handler for both roles; only the main
                // role with autoStart set also starts dispatching.
                config.requestDispatcher.handler.sendEmptyMessage(1);
                if (isMainResident && config.config.autoStart) {
                    config.requestDispatcher.startDispatch();
                }
                if (isMainResident) {
                    mainInstance = front;
                    mainStarted = true;
                    try {
                        // Main role only: a ReportService listener flushes the core when invoked.
                        // If the lookup or registration throws, the instance stays stored and only
                        // Logger2.flush runs.
                        ServiceRegistry.getService(ReportService.class).addListener(new Runnable() {
                            @Override
                            public final void run() {
                                front.core.flushIfNeeded();
                            }
                        });
                    } catch (Throwable th) {
                        Logger2.flush();
                    }
                } else {
                    proxyInstance = front;
                    proxyStarted = true;
                }
            }
        }
    }

    private static synchronized SessionChannel getMain() {
        return mainInstance;
    }
}
