/*
 * Contract a pay flow uses to read the host's pay type, amount, product ids and selected index,
 * and to report the result, completion and auto-renew signing failure.
 */
package com.zaltatro.android.useraccount.vippage;

import android.os.Handler;

import java.util.ArrayList;

public interface IVipPayListener {

    //支付方式
    int getPayType();

    //支付金额
    int getPayAmount();

    //支付结果
    void onPayResult(String type);

    //获取products
    ArrayList<String> getProductIds();

    //获取派发事件handler
    Handler getHandler();

    //支付结束
    void onPayFinished();

    //获取当前选中下标
    int getSelectedIndex();

    //自动续费签约失败
    void onAutoPaySignFailed();
}
