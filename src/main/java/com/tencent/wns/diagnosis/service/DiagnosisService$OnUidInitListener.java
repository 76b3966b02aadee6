/*
 * Declares an empty interface that has no methods to implement.
 */
package com.tencent.wns.diagnosis.service;

public interface DiagnosisService$OnUidInitListener {
}
