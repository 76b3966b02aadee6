package com.zaltatro.ktv.android.main.help;

import app.filecache.CommentListError;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.dto.sing.match.AssignSyvaVelLevelInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.protocol.match.GetKingsFirstHonorProtocol;

/**
 * The KTV home's kings' first honor (KtvMainDelegate.refreshKingsFirstHonor): requestData asks
 * the kings' first honor service for the level assigned to the user, and a level that comes back
 * is shown in the "level obtained" dialog (FragmentStartHelper.showGetSyvaVelLevelDialog) while
 * the page is alive. One request at a time.
 */
public class GetKingsFirstHonorDelegate extends KtvBaseDelegate {

    private static final String TAG = "GetKingsFirstHonorDelegate";

    private boolean requesting;

    public GetKingsFirstHonorDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void requestData() {
        if (requesting || mActivity == null) {
            return;
        }
        requesting = true;
        new GetKingsFirstHonorProtocol(mActivity).fetchFirstHonor(new GetKingsFirstHonorProtocol.Callback() {
            @Override
            public void onSuccess(AssignSyvaVelLevelInfo info) {
                requesting = false;
                if (info != null && isAlive && mActivity != null) {
                    FragmentStartHelper.getInstance().showGetSyvaVelLevelDialog(info, mActivity);
                }
            }

            @Override
            public void onFailure(int statusCode, String errMsg, CommentListError error) {
                requesting = false;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "requestData failed: " + statusCode + " " + errMsg);
                }
            }
        });
    }
}
