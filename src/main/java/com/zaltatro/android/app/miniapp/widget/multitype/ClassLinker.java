package com.zaltatro.android.app.miniapp.widget.multitype;

/**
 * <p>映射Class到Linker</p>
 */
public interface ClassLinker<T> {

}
