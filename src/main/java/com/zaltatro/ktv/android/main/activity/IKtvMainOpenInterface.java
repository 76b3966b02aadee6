/*
 * Exposes a host's KtvMainSpread data and an android.os.Handler to its children.
 */
package com.zaltatro.ktv.android.main.activity;

import android.os.Handler;

import com.zaltatro.dto.sing.main.KtvMainSpread;

public interface IKtvMainOpenInterface {
    KtvMainSpread getMainSpread();
    Handler getMainHandler();
}
