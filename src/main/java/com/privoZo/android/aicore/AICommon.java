/*
 * Empty public class with no fields or methods.
 */
package com.privoZo.android.aicore;

public class AICommon {
}
