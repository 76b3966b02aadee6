/*
 * Groups two empty nested interfaces, one for the view holder and one for the data holder.
 */
package com.zaltatro.android.setting.activity.privacy;

interface IPrivacySettingsPersenter {

    /**
     * 视图持有者
     */
    public interface IViewPersenter {

    }

    /**
     * 数据持有者
     */
    public interface IDataPersenter {

    }
}
