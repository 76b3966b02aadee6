/*
 * Requests the storage runtime permissions through the KGPermission builder and passes the result
 * on to an SvGrantAction. The Activity is used to build the rationale dialog, while the request
 * itself runs against the application context. Granted and denied permission lists reach the
 * caller through onGranted and onDenied. The entry method and each callback return early when the
 * SwordSwitches/SwordProxy check reports the call supported.
 */
package com.zaltatro.welvanix.utils;

import android.app.Activity;

import androidx.annotation.IntRange;

import com.zaltatro.common.permission.DenyAction;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.permission.SvGrantAction;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.StringRes2;

import java.util.List;

public class KGSvPermissionImpl implements PtcBaseEntity {

    /**
     * 检查内存权限
     */
    public static void checkStoragePermission(Activity mContext, final SvGrantAction grantAction, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int permissionScene) {
        // When the proxy reports the call supported, the request is never started and grantAction
        // gets no callback.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(mContext, grantAction, permissionScene, null, 116153095747603L).isSupported) {
            return;
        }
        // A null Activity also ends the call with no callback, because both the rationale builder
        // and the application context depend on it.
        if (mContext == null){
            return;
        }

        String businessCode = "";
        // Only scene 0 passes a business code to the rationale; every other scene passes the empty
        // default.
        if (permissionScene == 0){
            businessCode = "0714569e-d9a1-11eb-9d71-3e22fb65b257";
        }
        KGPermission.with(mContext.getApplicationContext())
                .runtime()
                .permission(TakingUserImageUtil.STORAGE_PERMISSIONS)
                .rationale(new KGCommonRational.Builder(mContext)
                        .setTitleResId(StringRes2.sv_permission_default_title)
                        .setContentResId(StringRes2.sv_common_storage_permission_tip)
                        .setLocationResId(StringRes2.sv_permission_apply)
                        .setBusinessCodeAndCallback(true, businessCode, null)
                        .build()
                )
                .onGranted(new GrantAction<List<String>>() {

                    @Override
                    public void onTokenAction(String token, List<String> data) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy2Arg(token, data, this, 116148800780306L).isSupported) {
                            return;
                        }
                        // grantAction may be null; the permission flow still runs and its result
                        // is simply dropped.
                        if (grantAction != null) {
                            grantAction.onGranted(data);
                        }
                    }
                })
                .onDenied(new DenyAction<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(data, this, 116157390714900L).isSupported) {
                            return;
                        }
                        if (grantAction != null) {
                            // The first argument passed to onDenied is always null here; only the
                            // denied permission list is forwarded.
                            grantAction.onDenied(null, data);
                        }
                    }
                }).start();
    }
}
