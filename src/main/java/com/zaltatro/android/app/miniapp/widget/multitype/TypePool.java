/*
 * Registry of item classes, each paired with an ItemViewBinder and a Linker under one integer
 * index; indexOf finds a class's slot, which getViewBinder and getLinker read.
 */
package com.zaltatro.android.app.miniapp.widget.multitype;

import androidx.annotation.NonNull;

import recyclerview.ItemViewBinder;

/**
 * <p>类型池</p>
 */
public interface TypePool {

    @NonNull
    ItemViewBinder<?, ?> getViewBinder(int index);

    <T> void register(@NonNull Class<? extends T> clazz,
        @NonNull ItemViewBinder<T, ?> binder, @NonNull Linker<T> linker);

    boolean contains(@NonNull Class<?> clazz);

    int indexOf(@NonNull Class<?> clazz);

    @NonNull
    Linker<?> getLinker(int index);
}
