/*
 * Shows a full-screen prompt asking the user to bind a mobile number, with phone, WeChat and QQ
 * option rows that appear only when a matching listener is passed in. onCreate sets the layout,
 * stretches the window and then wires the views; that wiring ends by wrapping the skin background
 * bitmap in a drawable on the bottom area. show reports the statistics task and registers a
 * pre-draw listener that keeps the drawable's bounds equal to the bottom view's measured size, and
 * dismiss unregisters that listener and releases the drawable. In most methods a proxy check runs
 * first, and when it reports support the proxy's result replaces the rest of the method.
 */
package com.zaltatro.common.useraccount.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.user.CommonEnvManager;
import bgdrawable.BackgroundBitmapDrawable;
import dialog.stats.ClickTracker;

public class BindMobileTipsDialog extends ControlDialog {

    private String tipsText;
    private OnDialogClickListener qqListener;
    private OnDialogClickListener wechatListener;
    private OnDialogClickListener phoneListener;

    /**
     * Bottom background area that receives the skin drawable; its measured size drives that
     * drawable's bounds. It stays null until initViews runs.
     */
    private View bottomBgView;

    /**
     * Default trace task, reported on each show; setStatisticsTask can replace it before then.
     */
    private FunctionTraceTask statisticsTask = new FunctionTraceTask(getContext(), FunctionPart1.BIND_MOBILE_TIPS_SHOW);
    private ViewTreeObserverRegister preDrawRegister;
    /**
     * Created by loadBackground and left null if loading fails, which is why the pre-draw listener
     * and dismiss both check it.
     */
    BackgroundBitmapDrawable backgroundDrawable;
    /**
     * Last size seen by the pre-draw listener. Both fields start at 0, so the first non-zero
     * measurement sets the drawable bounds.
     */
    private int uiWidth;
    private int uiHeight;


    /**
     * Any of the three listeners may be null, and initViews reveals only the rows whose listener
     * is set. Views are not looked up here because the layout is only set later, in onCreate.
     */
    public BindMobileTipsDialog(Context context, String tipsText, OnDialogClickListener phoneClickListener,
                                OnDialogClickListener wechatClickListener, OnDialogClickListener qqClickListener) {
        super(context, R.style.PopDialogTheme, new DialogInfoBean("D-24"));
        phoneListener = phoneClickListener;
        wechatListener = wechatClickListener;
        qqListener = qqClickListener;
        this.tipsText = tipsText;
    }

    private void initViews() {
        TextView textView = findViewById(R.id.kg_bind_mobile_tips);
        // A null or empty text keeps the layout's default text.
        if (!TextUtils.isEmpty(tipsText)) {
            textView.setText(tipsText);
        }
        bottomBgView = findViewById(R.id.kg_fee_eq_bottom_bg);
        findViewById(R.id.kg_fee_eq_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button and the background report action code 2 before dismissing,
                // while option rows report code 1.
                new ClickTracker().reportAction(2, getDialogInfoBean());
                dismiss();
            }
        });
        // Horizontal padding is the shared dialog margin less 7dp, and it is applied only to the
        // content block.
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal) - DeviceInfoUtils.dpToPx(getContext(), 7);
        View v = findViewById(R.id.kg_bind_mobile_dialog_content);
        v.setPadding(padding, 0, padding, 0);
        // consumes clicks so they do not reach the background
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Tapping the surrounding background dismisses the dialog the same way the close button
        // does.
        findViewById(R.id.kg_bind_mobile_dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickTracker().reportAction(2, getDialogInfoBean());
                dismiss();
            }
        });

        // The dialog passes itself to the listener and does not dismiss itself here, so closing
        // after a choice is up to the listener.
        if (phoneListener != null) {
            View phoneLayout = findViewById(R.id.layoutPhone);
            phoneLayout.setVisibility(View.VISIBLE);
            phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ClickTracker().reportAction(1, getDialogInfoBean());
                    phoneListener.onClick(BindMobileTipsDialog.this, view);
                }
            });
        }
        if (wechatListener != null) {
            View wechatLayout = findViewById(R.id.layoutWechat);
            wechatLayout.setVisibility(View.VISIBLE);
            wechatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ClickTracker().reportAction(1, getDialogInfoBean());
                    wechatListener.onClick(BindMobileTipsDialog.this, view);
                }
            });
        }
        if (qqListener != null) {
            View qqLayout = findViewById(R.id.layoutQQ);
            qqLayout.setVisibility(View.VISIBLE);
            qqLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ClickTracker().reportAction(1, getDialogInfoBean());
                    qqListener.onClick(BindMobileTipsDialog.this, view);
                }
            });
        }
        // Runs last so that bottomBgView has already been looked up when the background is
        // attached.
        loadBackground();
    }

    /**
     * Outside the proxy path this listener returns true, so drawing goes ahead. The drawable
     * bounds change only when the measured size changes, for example from 0x0 to 1080x600; later
     * frames with the same size skip the update.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener
            = new ViewTreeObserver.OnPreDrawListener(){
        @Override
        public boolean onPreDraw() {

            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 39187282192395L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if(bottomBgView == null){
                return true;
            }
            int currentUiWidth = bottomBgView.getMeasuredWidth();
            int currentUiHeight = bottomBgView.getMeasuredHeight();
            if(uiWidth != currentUiWidth || uiHeight != currentUiHeight){
                uiWidth = currentUiWidth;
                uiHeight = currentUiHeight;
                if ( backgroundDrawable != null) {
                    backgroundDrawable.setBounds(0, 0, currentUiWidth, currentUiHeight);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("qxw-log","mUiWidth--" + uiWidth + "--mUiHeight:" + uiHeight);
                }
            }
            return true;
        }
    };

    /**
     * Zeroes the decor padding and sets both window dimensions to match parent so the layout fills
     * the screen. onCreate calls this right after setContentView.
     */
    public void setFullScreen() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39251706702858L).isSupported) {
            return;
        }
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // match parent
        lp.width = -1;
        lp.height = -1;
        dialogWindow.setAttributes(lp);
    }

    /**
     * If the skin bitmap is missing or recycled, the wrapper is built with a null bitmap. An
     * OutOfMemoryError or any other exception, including a failed cast, is printed and swallowed,
     * which leaves the bottom view's background unchanged.
     */
    public void loadBackground() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39256001670155L).isSupported) {
            return;
        }
        try {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.skin_main_bg);
            Bitmap bitmap = null;
            if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null && !bitmapDrawable.getBitmap().isRecycled()) {
                bitmap = bitmapDrawable.getBitmap();
            }
            backgroundDrawable = new BackgroundBitmapDrawable(bitmap);
            bottomBgView.setBackgroundDrawable(backgroundDrawable);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The task is reported in show, so a replacement only takes effect if it is set before
     * showing.
     */
    public void setStatisticsTask(FunctionTraceTask statisticsTask) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(statisticsTask, this, 39260296637452L).isSupported) {
            return;
        }
        this.statisticsTask = statisticsTask;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 39247411735561L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set first, because setFullScreen and initViews both rely on the
        // content being in place.
        setContentView(R.layout.kg_bind_mobile_tips_v2_dailog);
        setFullScreen();
        initViews();
    }

    @Override
    public void show() {
        // When the host activity is finishing, show is skipped entirely: no flags are set and no
        // task is reported.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        // Marks a dialog as showing and records this class name globally. dismiss later clears the
        // flag and records the name with a dismiss suffix.
        CommonEnvManager.setDialogShowing(true);
        String name = this.getClass().getName();
        CommonEnvManager.setMainActivityTipDialogName(name);
        BackgroundServiceUtil.reportTask(statisticsTask);
        // Each show creates a new register, and dismiss unregisters it and sets it to null.
        preDrawRegister = new ViewTreeObserverRegister();
        preDrawRegister.register(bottomBgView,preDrawListener);
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            // host activity is already gone; nothing to show
        }
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39264591604749L).isSupported) {
            return;
        }
        CommonEnvManager.setDialogShowing(false);
        CommonEnvManager.setMainActivityTipDialogName(this.getClass().getName()+"dismiss");
        if (preDrawRegister != null) {
            preDrawRegister.unregister();
            preDrawRegister = null;
        }

        // When the host activity is finishing, dismiss stops here after clearing the flags and the
        // pre-draw listener. It does not release the drawable or call super.dismiss.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity != null && activity.isFinishing()) {
                return;
            }
        }
        if (backgroundDrawable != null) {
            backgroundDrawable.release();
        }

        super.dismiss();
    }
}
