/*
 * Hosts share dialogs and countersign dialogs in an activity with a transparent content view and
 * no transition animations. onCreate runs initData, which reads ShareAttributes from the
 * CounterSignShareHelper cache and resets the persisted keyType to -2. initViews follows and shows
 * a share delegate for types 1 and 5. When the JUST_SHARE_AS_COUNTERSIGN extra is true, the share
 * dialog is skipped; the type is persisted and doResumeThings runs at once. doResumeThings
 * compares the persisted keyType with the activity's type, then either shows a CounterSignDialog,
 * finishes, or only marks the resume as handled. onResume repeats it until a dialog has been
 * shown. EventBus is registered in onCreate and unregistered in onDestroy, which also clears the
 * share cache.
 */
package com.zaltatro.android.share.countersign;

import app.share.apm.ApmParams;
import app.share.apm.ShareApmReporter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IntRange;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.share.countersign.delegate.ShareQqDelegate;
import com.zaltatro.android.share.countersign.delegate.SingleSongShareDelegate;
import com.zaltatro.android.share.countersign.entity.ShareAttributes;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.sharev2.tools.ShareActivityDelegate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.share.delegateImpl.WeChatFriendShareStyle;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import app.util3.ValueHolder;
import app.util.empty.ImmersiveWindowHelper;
import app.logging.Logger2;
import app.countersign.CounterSignShareHelper;
import share.ui.CountersignShareDelegate;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

@PageInfoAnnotation(id = 116751992)
public class CounterSignActivity extends DelegateActivity {
    public static final String EXTRA_KEY_INITIATOR = "extra_key_initiator";
    /**
     * When true, initViews shows no share dialog and handleCountersignIntent goes straight to the
     * countersign dialog.
     */
    public static final String JUST_SHARE_AS_COUNTERSIGN = "show_queue_as_countersign";

    private Initiator initiator;
    /**
     * Stays -2 when no ShareAttributes were cached. initData also persists -2, so doResumeThings
     * then finds the two equal and finishes, because -2 is not a valid type.
     */
    private int type = -2;
    private Object params = null;
    /**
     * The first resume whose persisted type differs from type only sets this flag. A later such
     * resume finishes the activity.
     */
    private boolean resumeHandled = false;
    /**
     * Once a CounterSignDialog is shown, onResume stops calling doResumeThings.
     */
    private boolean dialogShown = false;

    private String shareTitle = null;
    private String shareSubtitle = null;

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Cached entries are removed as they are read, so each delegate consumes share_data and
     * params. Types other than 1 and 5 build no delegate and show nothing.
     */
    private void showShareDialog() {
        ShareActivityDelegate delegate = null;
        switch (this.type) {
            case 1:
                ShareSong song = (ShareSong) CounterSignShareHelper.removeCachedValue(
                        "share_data");
                // Songs that need payment use the QQ delegate. The others get a play-icon
                // drawable, chosen by whether the new WeChat UI can be shown.
                if (song.needPay) {
                    delegate = new ShareQqDelegate(song,
                            (HashMap) CounterSignShareHelper.removeCachedValue("params"),
                            params);
                } else {
                    song.setRank(
                            WeChatFriendShareStyle.INSTANCE.canShowNewUI() ? R.drawable.kg_share_cover_new_playicon
                                    : R.drawable.kg_share_cover_playicon);
                    delegate = new SingleSongShareDelegate(song,
                            (HashMap) CounterSignShareHelper.removeCachedValue("params"),
                            params);
                }
                break;
            case 5:
                ShareList shareList = (ShareList) CounterSignShareHelper.removeCachedValue(
                        "share_data");
                delegate = new CountersignShareDelegate(shareList, this.type, params);
                break;
            default:
                break;
        }
        if (delegate != null) {
            delegate.show(this, peekInitiator(), buildResultIntent());
        }
    }

    /**
     * Persisting the current type makes the persisted and current values equal. doResumeThings
     * then takes its dialog branch for valid types.
     */
    private void handleCountersignIntent() {
        boolean isValid = getIntent().getBooleanExtra(JUST_SHARE_AS_COUNTERSIGN, false);
        if (isValid) {
            CounterSignShareHelper.putPersistedValue("com.zaltatro.android.share.countersign.CounterSignSharer.keyType", type);
            doResumeThings();
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initData() {
        peekInitiator();
        // Reset before anything else, so only a later put can make the persisted value match type.
        CounterSignShareHelper.putPersistedValue("com.zaltatro.android.share.countersign.CounterSignSharer.keyType", -2);

        Object data = CounterSignShareHelper.removeCachedValue("meme_cache_mem_bundle");
        if (data != null && data instanceof ShareAttributes) {
            ShareAttributes attributes = (ShareAttributes) data;
            type = attributes.getFlags();
            // finish() does not return from this method, so the lines after it still run.
            if (type == 0) {
                finish();
            }
            params = attributes.getExtra("params");
            if (params == null) {
                finish();
            }
        }

        // Uses getCachedValue, not removeCachedValue, so share_data is still there for
        // showShareDialog, which runs later in initViews.
        ApmParams para = ShareApmReporter.buildApmParams(CounterSignShareHelper.getCachedValue("share_data"));
        if (para != null) {
            shareTitle = para.getPara();
            shareSubtitle = para.getTab();
        }
    }

    private void initViews() {
        View view = new View(this);
        view.setBackgroundColor(Color.TRANSPARENT);
        setContentView(view);

        // Needs type from initData, which is why onCreate calls initData before initViews.
        if (isValidType() && !getIntent().getBooleanExtra(JUST_SHARE_AS_COUNTERSIGN, false)) {
            showShareDialog();
        }
    }

    public static void logSongCounterSign(String message) {
        Logger2.info("kugoucode", message);
    }

    /**
     * Returns the activity's type under the keyType extra to the share delegate.
     */
    private Intent buildResultIntent() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.zaltatro.android.share.countersign.CounterSignSharer.keyType", this.type);
        return resultIntent;
    }

    /**
     * Type 1000 shows the D-775 dialog whatever value was persisted.
     */
    private boolean isSpecialType() {
        return 1000 == type;
    }

    private boolean isValidType() {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    /**
     * A persisted -1002 returns without touching either flag, so the next onResume runs this
     * again. Otherwise the special type, an equal type, or the resumeHandled flag decides the
     * outcome.
     */
    public void doResumeThings() {
        int persistedType = CounterSignShareHelper
                .getPersistedInt("com.zaltatro.android.share.countersign.CounterSignSharer.keyType");
        logSongCounterSign(
                "doResumeThings storedType:" + persistedType + " type:" + type);
        if (persistedType == -1002) {
            return;
        }

        if (isSpecialType()) {
            new CounterSignDialog(this, this.type, params)
                    .setDialogInfo(new DialogInfoBean("D-775").setDialogType(1))
                    .setFeesInterface(getValreNixDelegate())
                    .askShowWillBeBlock();
            dialogShown = true;
            resumeHandled = true;
            return;
        }

        if (this.type == persistedType) {
            if (isValidType()) {
                // The share is reported to ShareApmReporter only when initData found both a
                // non-empty title and a non-empty subtitle.
                if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareSubtitle)) {
                    ShareApmReporter.startShareToThirdParty(shareTitle, shareSubtitle, "3");
                }
                new CounterSignDialog(this, this.type, params)
                        .setDialogInfo(new DialogInfoBean("D-776").setDialogType(1))
                        .setFeesInterface(getValreNixDelegate())
                        .askShowWillBeBlock();
                dialogShown = true;
            } else {
                finish();
                resumeHandled = true;
            }
            resumeHandled = true;
        } else if (resumeHandled) {
            finish();
            resumeHandled = true;
        } else {
            resumeHandled = true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public int getStatusBarActionType() {
        return 0;
    }

    /**
     * Makes both system bars transparent. A light navigation bar is requested only when the bar is
     * taller than 20dp. Below API 30, a zero bottom inset falls back to the reported navigation
     * bar height.
     */
    @Override
    public void onAttachedToWindow() {
        int sdk = Build.VERSION.SDK_INT;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        if (getWindow().getDecorView() != null) {
            int bottomInset = SystemUtils.getBottomInset(getWindow().getDecorView());
            int naviHeight = bottomInset;
            if (bottomInset == 0 && sdk < 30) {
                naviHeight = SystemUtils.getCurrentNavigationBarHeight();
            }
            if (naviHeight > SystemUtils.dipToPx(20f)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        super.onAttachedToWindow();

    }

    /**
     * CounterSignActivity用于承载
     * 分享对话框、口令识别结果对话框（含异常提示等对话框）
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initViews();

        registerEventBus();
        handleCountersignIntent();
        overridePendingTransition(0, 0);

        ImmersiveWindowHelper.applyImmersive(getWindow());
        ImmersiveWindowHelper.setLightStatusBar(getWindow(), 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        CounterSignShareHelper.clearShareCache();
    }

    /**
     * Any ValueHolder event whose value is not 9 finishes the activity.
     */
    public void onEventMainThread(ValueHolder event) {
        if (event.getValue() != 9) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CounterSignActivity.logSongCounterSign("CounterSignActivity onResume");
        if (!dialogShown) {
            doResumeThings();
        }
    }

    /**
     * Reads the Initiator from the intent once, then returns the cached value. A missing one
     * throws only when debug logging is enabled; otherwise null is returned.
     */
    public Initiator peekInitiator() {
        if (initiator == null) {
            initiator = getIntent().getParcelableExtra(EXTRA_KEY_INITIATOR);
            if (initiator == null && DebugLog.anyLogEnabled) {
                throw new RuntimeException("initiator can not be null !");
            }
        }
        return initiator;
    }

    /**
     * Like finish() and startActivityForResult, this disables the transition animation.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }
}
