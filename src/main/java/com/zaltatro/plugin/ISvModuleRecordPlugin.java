package com.zaltatro.plugin;

import android.content.Context;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.ktv.plugin.IKtvRecordVideoMergeHelper;
import com.zaltatro.ktv.plugin.IKtvRecordVideoPlayDelegate;
import com.zaltatro.ktv.plugin.IKtvVideoRecordPreviewView;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.util.HashMap;
import java.util.List;

/**
 * The short-video module's record plugin, as loaded by RecordPluginHolder and implemented by
 * SvModuleRecordPlugin.
 */
public interface ISvModuleRecordPlugin {
    IKtvRecordVideoMergeHelper createKtvRecordVideoMergeHelper(Context context);

    IKtvRecordVideoPlayDelegate createKtvVideoRecordPlayView(Context context, DelegateFragment fragment, HashMap<String, String> extraParams, boolean imNeedRecord);

    IKtvVideoRecordPreviewView createKtvVideoRecordPreviewView(Context context, DelegateFragment fragment, HashMap<String, String> extraParams);

    void startKGSvSimpleClipActivity(List<MaterialItem> materials);
}
