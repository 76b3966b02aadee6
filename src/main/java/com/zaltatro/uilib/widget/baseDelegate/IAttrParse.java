package com.zaltatro.uilib.widget.baseDelegate;

import android.content.res.TypedArray;

import java.util.List;

/** A KGUI view built from delegates that it parses out of its styled attributes. */
public interface IAttrParse {

    /** The delegates for the view's attributes. */
    List<? extends IViewDelegate> getDelegates(TypedArray array);

    /** The view's delegate of the class, or null when it has none. */
    <E extends IViewDelegate> E getCommonDelegate(Class<E> cls);
}
