/*
 * UI callbacks a fee task's cart uses to show a message or pay dialog, reach its activity and
 * finish.
 */
package com.zaltatro.common.valrenix.framework;

import com.zaltatro.common.base.AbsFrameworkActivity;

import java.util.List;

import app.mediastore.FeeGoodsItem;

/**
 * 购物车逻辑
 */
public interface IShoppingCart {
    void showMessage(String message);

    void showPayDialog(String dialogTitle, String dialogMessage, List<FeeGoodsItem> items);

    AbsFrameworkActivity getActivity();

    void finish();
}
