/*
 * Declares no methods; it serves only as a type marker for implementing classes.
 */
package com.zaltatro.ktv.android.main.activity;

public interface IKtvSubTabAutoRefresh {
}
