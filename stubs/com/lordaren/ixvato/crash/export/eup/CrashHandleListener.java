// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): crash handling callback the app may pass to the crash plugin (no crash is handled here, so it is never called).
package com.lordaren.ixvato.crash.export.eup;

public interface CrashHandleListener {
}
