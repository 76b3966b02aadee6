package com.zaltatro.android.app.miniapp.widget.multitype;

/**
 * <p>For one item class registered with several view binders: picks the binder of an item (as
 * ClassLinker maps a class to a Linker). No code of the tree calls through it, so it declares no
 * member.</p>
 */
public interface Linker<T> {

}
