/*
 * A share delegate with no dialog that performs the ShareItem passed in args as soon as it is
 * created. For types 3 and 4 it first requires the QQ or TIM package; if neither is installed it
 * shows a toast and finishes. Otherwise it shows a progress dialog and runs onShareItemClick on
 * the activity's work looper. Back on the UI thread it dismisses the progress dialog, and for type
 * 5 it also closes the activity.
 */
package com.zaltatro.android.share.countersign.delegate;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.share.entity.ShareSong;

import java.util.HashMap;

public class ShareQqDelegate extends ShareCountersignDelegate {

    private ShareItem shareItem;

    public ShareQqDelegate(ShareSong song, HashMap<String, Object> args, Object extra) {
        super(song, args, extra);
        // args must contain a ShareItem under "shareItem" before onCreate reads its type.
        shareItem = (ShareItem) args.get("shareItem");

    }

    @Override
    protected ShareAdDialog createDialog() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 手q/tim分享，判断有没有安装qq, 如果有进行相应操作，没有弹出toast，并且finish 该dialog
        if (shareItem.getType() == 3 || shareItem.getType() == 4) {
            if (!isQQInstalled(getActivity())) {
                mActivity.showTostOnUiThread("请安装QQ客户端", Toast.LENGTH_SHORT);
                onFinish();
                return;
            }
        }

        // The handler is bound to the work looper, so the share click runs off the UI thread;
        // sendEmptyMessage(0) triggers exactly one run.
        mActivity.showProgressDialog(381736261, 43);

        new SafeHandler(mActivity.getWorkLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (onShareItemClick(shareItem)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.dismissProgressDialog();
                            if (shareItem.getType() == 5) {
                                mActivity.close();
                            }
                        }
                    });

                }
            }
        }.sendEmptyMessage(0);
    }

    @Override
    public boolean onFinish() {
        mActivity.close();
        return super.onFinish();
    }

    public static boolean isQQInstalled(Context context) {
        return SystemUtils.isPackageInstalled(context, "com.tencent.mobileqq") || SystemUtils.isPackageInstalled(context, "com.tencent.tim");
    }
}
