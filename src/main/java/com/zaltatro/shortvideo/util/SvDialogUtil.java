/*
 * Builds cancelable, untitled loading dialogs from the sv_loading_dialog layout, and wraps one in
 * a Handler that shows or hides it either at once or after a one-second delay. Each public method
 * first checks SwordSwitches.switches3; if it is non-null and SwordProxy reports the call as
 * supported, the proxy's result replaces the method body. The page-id overload and the
 * context-only overload both end in the boolean overload, which does the construction.
 * SVLoadingDialogHandler holds its dialog only through a WeakReference, so show, hide and
 * handleMessage return early, and isShowing returns false, once that reference is null or cleared.
 */
package com.zaltatro.shortvideo.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.shortvideo.widget.SvCcKG11CommLoadingInfoView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class SvDialogUtil {

    /**
     * Builds the default non-bottom-sheet dialog, then, for any id other than 528178838, hands the
     * id to the loading view and turns on its load info.
     */
    public static Dialog createLoadingDialog(Context context, int styleReporterId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(context, Integer.valueOf(styleReporterId), null, 307566904544794L);
            if (proxy.isSupported) {
                return (Dialog) proxy.result;
            }
        }
        Dialog loadingDialog = createLoadingDialog(context);
        if (styleReporterId != 528178838) {
            View findViewById = loadingDialog.findViewById(R.id.comm_iv_loading);
            // The instanceof test also covers a missing view, because findViewById returns null
            // when the id is not in the layout.
            if (findViewById instanceof SvCcKG11CommLoadingInfoView) {
                SvCcKG11CommLoadingInfoView svKG011CommLoadingInfoView = (SvCcKG11CommLoadingInfoView) findViewById;
                svKG011CommLoadingInfoView.preferPageId(styleReporterId);
                svKG011CommLoadingInfoView.setEnableLoadInfo(true);
            }
        }
        return loadingDialog;
    }

    public static Dialog createLoadingDialog(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(context, null, 307571199512091L);
            if (proxy.isSupported) {
                return (Dialog) proxy.result;
            }
        }

        // Passes bottomSheet as false, so the window keeps its default dim.
        return createLoadingDialog(context, false);
    }

    /**
     * Returns null for a null context; otherwise builds a ControlDialog tagged "D-400" in the
     * DialogFragment style, which can be cancelled by back or by an outside touch.
     */
    public static Dialog createLoadingDialog(Context context, boolean bottomSheet) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(context, Boolean.valueOf(bottomSheet), null, 307575494479388L);
            if (proxy.isSupported) {
                return (Dialog) proxy.result;
            }
        }

        if (context == null) {
            return null;
        }
        Dialog dialog = new ControlDialog(context, R.style.DialogFragment, new DialogInfoBean("D-400"));
        // The no-title feature must be requested before setContentView, since Android throws if a
        // window feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (bottomSheet) {
            dialog.setContentView(R.layout.sv_loading_dialog);
        } else {
            dialog.setContentView(R.layout.sv_loading_dialog);
        }
        // Only bottom-sheet dialogs lose the background dim; the getWindow check avoids a
        // NullPointerException.
        if (bottomSheet && dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0f);
        }
        return dialog;
    }


    /**
     * 显示马上加载数据UI，不方便show在页面的dialog的统一处理类
     */
    public static class SVLoadingDialogHandler extends Handler {
        /**
         * Values of msg.what for the delayed hide and show that handleMessage carries out.
         */
        public static final int HIDE_LOADING = 0x1;
        public static final int SHOW_LOADING = 0x2;
        /**
         * Delay in milliseconds used when show is called with delay set to true.
         */
        public static final long SHOW_DELAY = 1000L;
        /**
         * Weak so the handler does not keep the dialog alive; stays null if the context was null.
         */
        private WeakReference<Dialog> dialogWeakReference;

        /**
         * Defaults to a bottom-sheet dialog with no dim, unlike createLoadingDialog(Context),
         * which uses false.
         */
        public SVLoadingDialogHandler(Context context) {
            Dialog dialog = createLoadingDialog(context, true);
            if (dialog != null) {
                dialogWeakReference = new WeakReference<>(dialog);
            }
        }

        public SVLoadingDialogHandler(Context context, boolean isBottomSheet) {
            Dialog dialog = createLoadingDialog(context, isBottomSheet);
            if (dialog != null) {
                dialogWeakReference = new WeakReference<>(dialog);
            }
        }

        /**
         * Shows or hides immediately, with no delay.
         */
        public void show(boolean showDialog) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(showDialog, this, 307523954871320L).isSupported) {
                return;
            }

            show(showDialog, false);
        }


        /**
         * 显示或隐藏
         *
         * @param showDialog 显示或隐藏
         * @param delay      是否延迟执行
         */
        public void show(boolean showDialog, boolean delay) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(showDialog, delay, this, 307528249838617L).isSupported) {
                return;
            }

            Dialog dialog = getDialog();

            if (dialog == null) {
                return;
            }

            // Pending delayed requests are cancelled first, so only the latest request counts;
            // e.g. show(true, true) and then, within 1000 ms, show(false, true) while hidden
            // removes the queued show and returns below, leaving the dialog hidden.
            removeMessages(SHOW_LOADING);
            removeMessages(HIDE_LOADING);

            // A request that matches the current state stops here, after the removal, so it still
            // cancels a queued opposite change.
            if (isShowing() && showDialog) {
                return;
            }
            if (!isShowing() && !showDialog) {
                return;
            }

            // A delayed request is run by handleMessage after SHOW_DELAY on this handler's Looper.
            if (delay) {
                int type = showDialog ? SHOW_LOADING : HIDE_LOADING;
                sendEmptyMessageDelayed(type, SHOW_DELAY);
            } else {
                if (showDialog) {
                    dialog.show();
                } else {
                    dialog.dismiss();
                }
            }
        }

        public Dialog getDialog() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 307515364936222L);
                if (proxy.isSupported) {
                    return (Dialog) proxy.result;
                }
            }

            if (dialogWeakReference == null) {
                return null;
            }

            return dialogWeakReference.get();
        }

        /**
         * Reads the weak reference again because the dialog may have been collected during the
         * delay; unknown codes are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            if (dialogWeakReference == null) {
                return;
            }

            Dialog dialog = dialogWeakReference.get();
            if (dialog == null) {
                return;
            }

            switch (msg.what) {
                case HIDE_LOADING:
                    dialog.dismiss();
                    break;

                case SHOW_LOADING:
                    dialog.show();
                    break;


                default:
                    break;
            }
        }

        public boolean isShowing() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 307519659903519L);
                if (proxy.isSupported) {
                    return (boolean) proxy.result;
                }
            }
            // With no dialog this is false; getDialog is called twice, so the proxy check runs on
            // each call.
            return getDialog() != null && getDialog().isShowing();
        }
    }
}
