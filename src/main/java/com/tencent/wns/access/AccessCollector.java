/*
 * Keeps one lazily built AccessCollector and a static key computed by ReportFields.encodeValue
 * when the class loads.
 */
package com.tencent.wns.access;

import app.report9.ReportFields;

public class AccessCollector {
    private static volatile AccessCollector instance = null;
    private static final String key = ReportFields.encodeValue("");

    public interface InformationCollectorDelegate {
    }

    public static AccessCollector getInstance() {
        // The volatile field and the second null check under the class lock stop concurrent first
        // callers from building two instances.
        if (instance == null) {
            synchronized (AccessCollector.class) {
                if (instance == null) {
                    instance = new AccessCollector();
                }
            }
        }
        return instance;
    }
}
