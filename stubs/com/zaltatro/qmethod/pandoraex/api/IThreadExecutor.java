// Stand-in for the privacy-compliance SDK's executor hook (qmethod PandoraEx), which no registry serves: a(runnable, delayMs) runs a task after the delay.
package com.zaltatro.qmethod.pandoraex.api;

public interface IThreadExecutor {
    void a(Runnable runnable, long delayMs);
}
