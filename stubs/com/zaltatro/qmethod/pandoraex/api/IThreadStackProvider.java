// Stand-in for the privacy-compliance SDK's thread-stack hook (qmethod PandoraEx), which no registry serves: a(info) gives the stack text the SDK records with a sensitive call (the app's NullThreadStackProvider answers "").
package com.zaltatro.qmethod.pandoraex.api;

import threadstack.ThreadStackInfo;

public interface IThreadStackProvider {
    String a(ThreadStackInfo threadStackInfo);
}
