/*
 * Handles the sign layout's flower views and its click, which opens the task center web page after
 * a login check. gainFreeFlower calls GainFreeFlowerBySignProtocol with at most one request
 * pending; on success it stores "date#total" under a per-user preference key and updates
 * popupEnabled. getSavedFlowerCount reads that record back as today's total or -1, and
 * refreshFlowerState chooses between hiding the views and clearing the entity from it.
 */
package com.zaltatro.ktv.android.main.help;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util8.CommonPrefsUtil;
import app.util8.H5PageLauncher;
import app.util8.StringUtils2;
import app.audio2.UrlUtils;
import app.config8.ConfigReader;
import app.filecache.CommentListError;
import analytics.EventReporter;
import login.LoginGuard;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.main.FreeFlowerEntity;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.oblerex.helper.ObleRexMiniBarUtil;
import com.zaltatro.ktv.android.protocol.main.GainFreeFlowerBySignProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SignedGiftDelegate implements View.OnClickListener {
    private final String tag = "SignedGiftDelegate";

    /**
     * Fallback when the saved count does not parse, and the value refreshFlowerState passes when
     * hiding.
     */
    private final int zero = 0;
    // 图标
    private View signLayout;// 签到布局
    private DelegateFragment fragment;
    private ImageView flowerBg;// 红背景
    private View redDotView;
    private TextView flowerNum;// 花朵数目

    /**
     * Last successful protocol result; clearFlowerEntity sets it back to null.
     */
    private FreeFlowerEntity freeFlowerEntity;
    /**
     * Stops gainFreeFlower from starting a second request; both callbacks reset it.
     */
    private boolean gaining = false;

    /**
     * Recomputed on each success; see onSuccess for the rule.
     */
    private boolean popupEnabled = false;
    /**
     * Today's date as written into the preference record by the last success.
     */
    private String signDate;
    private final int unused = 0;

    public SignedGiftDelegate(DelegateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 获取当天保存的花朵数目，没有则返回-1
     */
    private int getSavedFlowerCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 207704618457119L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        final String today = DateUtils2.getTodayDate();
        // A missing record gives the empty default, whose split yields one element, so -1 is
        // returned.
        final String user = CommonPrefsUtil.getString("keyMainSigned" + GlobalUser.getUserId(), "");
        final String[] split = user.split("#");
        if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
            final String s = split[0];
            // A non-numeric count becomes 0 instead of failing; a record from an earlier day still
            // returns -1 even when its count parses.
            final int i = StringUtils2.parseIntOrLogged(split[1], zero);
            if (s.equals(today)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 隐藏花朵图标和数目
     */
    private void setFlowerViewsHidden(int count) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(count, this, 207691733555228L).isSupported) {
            return;
        }
        if (null != flowerBg) {
            flowerBg.setVisibility(View.GONE);
        }

        if (null != flowerNum) {
            flowerNum.setVisibility(View.GONE);
        }
    }

    private void applyFreeFlowerEntity(@NonNull FreeFlowerEntity entity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 207708913424920L).isSupported) {
            return;
        }
        if (entity.getAllNum() == 0) {
            setFlowerViewsHidden(unused);
        } else if (popupEnabled) {
            setFlowerViewsHidden(entity.getAllNum());
        } else {
            setFlowerViewsHidden(entity.getAllNum());
        }
    }

    /**
     * Until this runs, the flower fields are null and the hide calls skip them.
     */
    public void bindViews(View parentView) {
        // 图标
        signLayout = parentView.findViewById(R.id.ktv_main_sign_layout);
        flowerBg = (ImageView) parentView.findViewById(R.id.ktv_main_flower_count_bg);
        flowerNum = (TextView) parentView.findViewById(R.id.ktv_main_flower_count_num);
        redDotView = parentView.findViewById(R.id.ktv_main_red_dot_main);
        // 图标
        signLayout.setOnClickListener(this);
    }

    public void gainFreeFlower() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 207713208392217L).isSupported) {
            return;
        }
        DebugLog.logDebugPair(tag, "gainFreeFlower:" + gaining);
        // Needs a valid user id; calls made while a request is pending are ignored.
        if (!gaining && GlobalUser.hasValidUserId()) {
            gaining = true;
            new GainFreeFlowerBySignProtocol(fragment.getActivity()).gainFreeFlower(GlobalUser.getUserId(), new GainFreeFlowerBySignProtocol.Callback() {
                @Override
                public void onFailure(int code, String message, CommentListError error) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(code, message, error, this, 207743273163800L).isSupported) {
                        return;
                    }
                    gaining = false;
                    DebugLog.logDebugPair(tag, "gainFreeFlower:" + message);
                    // After a failure, the saved state is applied again only when the flower
                    // background is already hidden.
                    if (flowerBg != null && flowerBg.getVisibility() == View.GONE) {
                        refreshFlowerState();
                    }
                }

                @Override
                public void onSuccess(FreeFlowerEntity entity) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 207738978195999L).isSupported) {
                        return;
                    }
                    gaining = false;

                    freeFlowerEntity = entity;
                    if (freeFlowerEntity == null && flowerBg != null && flowerBg.getVisibility() == View.GONE) {
                        refreshFlowerState();
                        return;
                    }
                    signDate = DateUtils2.getTodayDate();

                    // For example a total of 5 saved on day D becomes "D#5", which
                    // getSavedFlowerCount returns for the rest of that day.
                    CommonPrefsUtil.putString("keyMainSigned" + GlobalUser.getUserId(), signDate + "#" + freeFlowerEntity.getAllNum());

                    // True when it already was or the result asks for a popup, but only if
                    // getNum() is above 0; for example isPopup 1 with num 0 gives false.
                    popupEnabled = (popupEnabled || entity.getIsPopup() == 1) && entity.getNum() > 0;

                    applyFreeFlowerEntity(entity);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Without a connection only a toast is shown.
        if (!DeviceInfoUtils.isNetworkConnected(fragment.getActivity())) {
            ToastUtil.showToast(fragment.getActivity(), R.string.ktv_no_network);
            return;
        }
        int id = v.getId();
        if (id == R.id.ktv_main_sign_layout) {
            ObleRexMiniBarUtil.runAfterMiniBarClosed(new Runnable() {
                @Override
                public void run() {
                    EventReporter.onEvent(fragment.getActivity(), "ktv_click_sign", "1");
                    if (!SystemUtils.checkNetworkState(fragment.getActivity())) {
                        return;
                    }
                    if (fragment != null && fragment.isAlive()) {
                        // Dismissed inside the login Runnable, after the web page is launched.
                        fragment.showProgressDialog();
                        LoginGuard.checkAndRun(fragment.getActivity(), "SignedGiftDelegate.ktv_main_sign_layout", new Runnable() {
                            @Override
                            public void run() {
                                EventReporter.onEvent(fragment.getContext(), "ktv_mission_center_show", "1");
                                // Opens the configured task center URL with fromSource=7 added as
                                // a query parameter.
                                H5PageLauncher.openWebPageNoHistory(UrlUtils.appendQueryParam(ConfigReader.getConfigOrDefault(KtvConfigKeys.oblerexTaskCenterUrl), "fromSource", "7"), false);
                                fragment.dismissProgressDialog();
                            }
                        });
                    }
                }
            });
        }

    }

    public void clearFlowerEntity() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 207700323489822L).isSupported) {
            return;
        }
        setFlowerViewsHidden(unused);
        freeFlowerEntity = null;
    }

    public void refreshFlowerState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 207696028522525L).isSupported) {
            return;
        }
        // A saved count of 0 clears the entity; any other value, including -1 when no record
        // exists for today, only hides the views.
        if (getSavedFlowerCount() != 0) {
            setFlowerViewsHidden(zero);
        } else {
            clearFlowerEntity();
        }
    }
}
