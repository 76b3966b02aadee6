/*
 * Extends IShoppingCart with one operation that selects an int quantity.
 */
package com.zaltatro.framework.valrenix.ui.delegatetask.delegate.callback;

import com.zaltatro.common.valrenix.framework.IShoppingCart;

public interface IShopAction extends IShoppingCart {

    void selectQuantity(int quantity);

}
