/*
 * Factory through which ISvModuleRecordPlugin callers get this module's KTV recording helpers and
 * open the simple clip screen. The three create methods each return a new instance built from
 * their arguments. startKGSvSimpleClipActivity prepares the edit session and registers a clip
 * function, then launches the activity, tying both to the business key "kg_heartbeat_video". As in
 * the other methods, SwordProxy takes over a call when SwordSwitches.switches2 is non-null and the
 * proxy reports isSupported.
 */
package com.zaltatro.welvanix.record;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.ktv.plugin.IKtvRecordVideoMergeHelper;
import com.zaltatro.ktv.plugin.IKtvRecordVideoPlayDelegate;
import com.zaltatro.ktv.plugin.IKtvVideoRecordPreviewView;
import com.zaltatro.welvanix.api.edit.SVBusinessEditFuncManager;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;
import com.zaltatro.welvanix.record.ktv.KtvVideoRecordPreviewView;
import com.zaltatro.welvanix.record.ktv.KtvVideoMergeHelper;
import com.zaltatro.welvanix.record.ktv.KtvVideoRecordPlayDelegate;
import com.zaltatro.welvanix.syvenor.KGSvSimpleClipActivity;
import com.zaltatro.welvanix.syvenor.ClipBusinessEditFunc;
import com.zaltatro.welvanix.syvenor.entity.MaterialEditPlayerItem;
import com.zaltatro.welvanix.utils.VideoEditUtils;
import com.zaltatro.plugin.ISvModuleRecordPlugin;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SvModuleRecordPlugin implements ISvModuleRecordPlugin, INoProguard {
    @Override
    public IKtvRecordVideoMergeHelper createKtvRecordVideoMergeHelper(Context context) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 119584774668306L);
            if (result.isSupported) {
                return (IKtvRecordVideoMergeHelper)result.result;
            }
        }

        return new KtvVideoMergeHelper(context);
    }

    @Override
    public IKtvRecordVideoPlayDelegate createKtvVideoRecordPlayView(Context context, DelegateFragment fragment, HashMap<String, String> extraParams, boolean imNeedRecord) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(context, fragment, extraParams, imNeedRecord, this, 119580479701009L);
            if (result.isSupported) {
                return (IKtvRecordVideoPlayDelegate)result.result;
            }
        }

        return new KtvVideoRecordPlayDelegate(context, fragment, extraParams, imNeedRecord);
    }

    @Override
    public IKtvVideoRecordPreviewView createKtvVideoRecordPreviewView(Context context, DelegateFragment fragment, HashMap<String, String> extraParams) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(context, fragment, extraParams, this, 119576184733712L);
            if (result.isSupported) {
                return (IKtvVideoRecordPreviewView)result.result;
            }
        }

        return new KtvVideoRecordPreviewView(context, fragment, extraParams);
    }

    @Override
    public void startKGSvSimpleClipActivity(List<MaterialItem> materials) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(materials, this, 119589069635603L).isSupported) {
            // A null list becomes an empty copy, so the conversion always receives a non-null
            // list.
            ArrayList<MaterialItem> localSourceList = new ArrayList();
            if (materials != null) {
                localSourceList.addAll(materials);
            }

            ArrayList<MaterialEditPlayerItem> localMaterialList = VideoEditUtils.transToEditPlayMaterial(localSourceList);
            // The same converted list instance is stored as both the current and the original
            // material list.
            SyveNorSessionManager.getInstance().setMaterialList(localMaterialList);
            SyveNorSessionManager.getInstance().setOriginalMaterialList(localMaterialList);
            ClipBusinessEditFunc clipEditFunc = new ClipBusinessEditFunc();
            clipEditFunc.setFuncName("func_video_clipping");
            // The same key is sent as the business_type extra below, which pairs the launched
            // screen with this registered function.
            SVBusinessEditFuncManager.getInstance().addBusinessEditFunc("kg_heartbeat_video", clipEditFunc);
            Intent intent = new Intent();
            Class activityCls = null;

            try {
                // Resolves the class through its own name; a ClassNotFoundException is printed and
                // leaves activityCls null, so nothing is launched.
                activityCls = Class.forName(KGSvSimpleClipActivity.class.getName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // With no current fragment the activity is not started, but the session lists and the
            // registered function set above remain in place.
            if (activityCls != null && TopFragmentProvider.getCurrentFragment() != null) {
                intent.setClass(TopFragmentProvider.getCurrentFragment().getActivity(), activityCls);
                intent.putExtra("business_type", "kg_heartbeat_video");
                TopFragmentProvider.getCurrentFragment().getActivity().startActivity(intent);
            }

        }
    }
}
