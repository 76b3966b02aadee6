/*
 * Declares a view interface with no methods; it serves only as a type.
 */
package com.zaltatro.android.download.logincheck;

public interface ILoadLoginCheckContract$ILoadLoginCheckView {
    }
