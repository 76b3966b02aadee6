package com.zaltatro.android.app.miniapp.widget.multitype;

/**
 * A flow of two types. <b>One</b> is the <b>type</b> of item, and <b>Many</b> is the
 * <b>corresponding view binder</b> of this type. This class presents the declarative binding
 * between item types and view binders.
 *
 * @param <T> The type of item.
 */
public interface OneToManyFlow<T> {

}
