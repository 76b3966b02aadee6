package com.zaltatro.android.setting.activity.privacy;

import app.user.CommonEnvManager;

import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.userCenter.AccompanimentColumnReader;
import com.zaltatro.common.userCenter.protocol.GuestUserInfoApi;
import com.zaltatro.common.utils.TaskExecutor;

/**
 * Presenter of OtherPrivacySettingFragment: shows its rows and fetches the signed-in user's
 * privacy settings (the user info of the own user id), which the fragment copies into its save
 * requests. A failed fetch leaves the fragment without settings. After release nothing more
 * reaches the fragment.
 */
class PrivacySettingPresenter {
    private volatile OtherPrivacySettingFragment view;

    PrivacySettingPresenter(OtherPrivacySettingFragment view) {
        this.view = view;
    }

    /** Puts the fragment's row map into its list. */
    void init() {
        OtherPrivacySettingFragment v = view;
        if (v != null) {
            v.itemMap = v.getSettingItemMap();
        }
    }

    /** Shows the rows of the row map. */
    void load() {
        OtherPrivacySettingFragment v = view;
        if (v != null) {
            v.refreshList();
        }
    }

    /** Fetches the settings in the background, then hands them to the fragment and redraws. */
    void refresh() {
        final long userId = CommonEnvManager.getUserId();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                GuestUserInfoEntity entity = GuestUserInfoApi.getGuestUserInfo(userId);
                OtherPrivacySettingFragment v = view;
                if (v == null || entity == null || entity.privacyResultData == null) {
                    return;
                }
                AccompanimentColumnReader config = new AccompanimentColumnReader();
                config.data = entity.privacyResultData;
                OtherPrivacySettingFragment.setPrivacyConfig(v, config);
                v.refreshList();
            }
        });
    }

    void release() {
        view = null;
    }
}
