package com.lordaren.ixvato.fluency.dependence;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;

/**
 * Where the fluency monitor hands a finished measurement: reportJson builds the report lazily (null
 * when there is nothing to send), sampleRate is the rate the measurement was sampled at.
 */
public interface IFluencyReporter {
    void report(Function0<JSONObject> reportJson, float sampleRate);
}
