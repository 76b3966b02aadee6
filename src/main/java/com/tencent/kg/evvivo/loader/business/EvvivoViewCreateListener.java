package com.tencent.kg.evvivo.loader.business;

import com.tencent.mtt.hippy.HippyEngine;
import com.tencent.mtt.hippy.HippyRootView;

/**
 * Steps of creating an Evvivo (Hippy) page view, reported by EvvivoRootViewController to its
 * owner: before creation (with the bundle's name), engine created (its init status and the
 * instance id), and the result (status, error code and message, and the root view when created).
 * A result status equal to Companion.getSUCCESS() means the view was created.
 */
public interface EvvivoViewCreateListener {
    Companion Companion = new Companion();

    void beforeCreateEvvivoView(String s);

    void onEvvivoEngineCreated(HippyEngine.EngineInitStatus result, int evvivoID);

    void onEvvivoViewCreateResult(int resultStatus, int errorCode, String errorMsg, HippyRootView evvivoView);

    /** The result status values (read as Companion.getSUCCESS(), as from a Kotlin companion). */
    final class Companion {
        private static final int SUCCESS = 0;

        private Companion() {
        }

        public int getSUCCESS() {
            return SUCCESS;
        }
    }
}
