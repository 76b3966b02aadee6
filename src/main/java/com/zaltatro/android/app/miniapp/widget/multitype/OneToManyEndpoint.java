package com.zaltatro.android.app.miniapp.widget.multitype;

/** A terminal of {@link OneToManyFlow}. */
public interface OneToManyEndpoint<T> {

}
