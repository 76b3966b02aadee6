/*
 * Empty view and model interfaces grouped under one zone home contract.
 */
package com.zaltatro.ktv.android.zone.dialog;

public interface IZoneHomeContract {

    interface IZoneHomeView {

    }

    interface IZoneHomeModel{

    }

}
