// Stand-in for the privacy-compliance SDK's app-state hook (qmethod PandoraEx), which no registry serves: c() answers whether the app is in the foreground.
package com.zaltatro.qmethod.pandoraex.api;

public interface IAppStateManager {
    boolean c();
}
