package com.zaltatro.ktv.android.common.functional;

/**
 * Binds one data item into its item view.
 */
public interface IDataBindLogic1<Data, View> {

    void bind(Data data, View view);
}
