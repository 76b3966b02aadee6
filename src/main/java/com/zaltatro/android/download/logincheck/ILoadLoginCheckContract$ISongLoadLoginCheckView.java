/*
 * Declares a view interface that adds nothing to the interface it extends.
 */
package com.zaltatro.android.download.logincheck;

public interface ILoadLoginCheckContract$ISongLoadLoginCheckView extends ILoadLoginCheckContract$ILoadLoginCheckView {
    }
