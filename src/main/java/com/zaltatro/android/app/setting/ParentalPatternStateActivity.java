/*
 * Shows whether the young/parental mode is on, and lets the user jump to the setting screen to
 * turn it on or off. onCreate binds the views, then calls refreshState and updateWarningText.
 * refreshState passes the account and overdue flags from YoungModeManager and CommonEnvManager
 * into updateStateViews, which sets the state label, the button text and the password-expiry tip.
 * The same refresh runs again on EventBus events and on skin changes. The EventBus registration
 * made in onCreate is undone in onDestroy, which may also send a state-changed broadcast.
 */
package com.zaltatro.android.app.setting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;
import app.musicalnote.MusicalNoteUtils;
import misc.NoopPlaceholder;
import playback.CollectSpecialPlayUris;
import app.stats.EasyTraceReporter;

@PageInfoAnnotation(id = 103962723)
public class ParentalPatternStateActivity extends KGSwipeBackActivity {
    /**
     * Intent extra key for actionFlag; a value of 1 makes onDestroy send the state-changed
     * broadcast.
     */
    public static final String ACTION_FLAG = "action_flag";
    private int actionFlag;
    private TextView warnContentTv1;
    private TextView warnContentTv2;
    private TextView warnContentTv3;
    private TextView warnContentTv4;
    private TextView warnContentTv6;
    private KGImageView stateImage;
    private TextView stateTv;
    private TextView switchBtn;
    private TextView warnTv;
    private TextView pwdWarningTip;
    private TextView noticeTv;
    private String modeName;
    public static final int ACTIVITY_REQUEST_CODE = 1;
    public static final int ACTIVITY_RESULT_CODE = 10001;
    private long startTime;
    /**
     * The default is replaced in onCreate by getStringExtra, which gives null when the extra is
     * absent, so trace reports may carry null.
     */
    private String actionSource = "其他";
    public static final String ACTION_SOURCE = "action_source";
    public static final int FROM_SOURCE_SETTING = 0;
    public static final int FROM_SOURCE_DIALOG = 1;

    /**
     * Any NoopPlaceholder event redraws both the state views and the night-time warning text, on
     * the main thread.
     */
    public void onEventMainThread(NoopPlaceholder event) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(event, this, 262946488641565L).isSupported) {
            return;
        }
        refreshState();
        updateWarningText();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("devlog", "ParentalPatternStateChangeEvent:ParentalPatternStateActivity");
        }
    }

    /**
     * This handler refreshes only the state views; the warning text is left as it is.
     */
    public void onEventMainThread(CollectSpecialPlayUris specialPlayUris) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(specialPlayUris, this, 262950783608862L).isSupported) {
            return;
        }
        refreshState();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each method starts with this guard: if switches3 is set and the proxy call reports
        // isSupported, the method returns before doing anything.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bundle, this, 262899244000794L).isSupported) {
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.parental_pattern_state);
        startTime = SystemClock.elapsedRealtime();
        // Must be set before refreshState, because updateStateViews builds its labels from
        // modeName.
        modeName = getResources().getString(R.string.kg_common_yound_mode_content);
        EventBus.getDefault().register(this);
        actionFlag = getIntent().getIntExtra(ACTION_FLAG, 0);
        actionSource = getIntent().getStringExtra(ACTION_SOURCE);
        EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.PARENTAL_STATE_PAGE_SHOW).setSvar1(actionSource));
        init();
        // Views must be bound before refreshState and updateWarningText, since both write to these
        // fields.
        bindViews();
        refreshState();
        updateWarningText();
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ParentalPatternStateActivity.this, ParentalPatternSettingActivity.class);
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);

                // Reports the click only when the screen shows "not enabled", i.e. there is no
                // account or it is overdue. This is the negation of the enabled test in
                // updateStateViews.
                if (!YoungModeManager.hasYoungModeAccount() || CommonEnvManager.isParentalPatternOverdue()) {
                    EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.PARENTAL_MODE_OPEN_CLICK)
                            .setSvar1(actionSource));
                }
            }
        });
    }

    private void setupTitleBar() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262912128902685L).isSupported) {
            return;
        }
        getTitleDelegate().setTitle("");
        // -1 as an ARGB int is opaque white.
        getTitleDelegate().setTitleColor(-1);
        // SRC_IN replaces the back icon's colour with this grey while keeping its alpha shape.
        getTitleDelegate().getBackButton().setColorFilter(new PorterDuffColorFilter(0xFF374151, PorterDuff.Mode.SRC_IN));
    }

    private void refreshState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262933603739674L).isSupported) {
            return;
        }
        // The overdue flag is read here, but updateStateViews reads it again itself when choosing
        // the tip text.
        updateStateViews(YoungModeManager.hasYoungModeAccount(), CommonEnvManager.isParentalPatternOverdue());
    }

    private void openNoticeWeb() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262925013805080L).isSupported) {
            return;
        }
        // Any Throwable from building or starting the web activity is swallowed and logged only
        // when debug logging is on, so the page stays open.
        try {
            String url = "https://activity.example/privacy/index.html";
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            bundle.putString("web_title", "未成年人使用须知");
            bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
            bundle.putBoolean("can_go_back", true);
            bundle.putBoolean("disabled_swipe_exit", true);
            Intent intent = new Intent();
            // The target is named by a class-name string, so a missing class only shows up at
            // runtime and falls into the catch.
            intent.setClassName(this, "com.zaltatro.android.app.flexowebview.KGFlexoWebActivity");
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Throwable e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("MinorsMode", "open notice web error: " + e.getMessage());
            }
        }
    }

    private void updateWarningText() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262903538968091L).isSupported) {
            return;
        }
        // When status is 1, the teenager switch chooses between the password text and the
        // feature-blocked text. Every other status gets the password text.
        if (YoungModeManager.getYoungModeStatus() == 1) {
            if (YoungModeManager.isTeenagerSwitchEnabled()) {
                warnContentTv4.setText("每日22点~次日6点"+ "使用Vemus未音必须输入密码");
            } else {
                warnContentTv4.setText("每日22点~次日6点无法使用视频和电台听书功能");
            }
        }  else {
            warnContentTv4.setText("每日22点~次日6点"+ "使用Vemus未音必须输入密码");
        }
        // Made visible on every call, whichever text was chosen.
        warnTv.setVisibility(View.VISIBLE);
    }

    private void setupNoticeLink() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262920718837279L).isSupported) {
            return;
        }
        String prefix = "更多信息可阅读";
        String suffix = "《未成年人使用须知》";
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(prefix)
                .append(suffix);
        // The clickable range runs from the end of the prefix to the end of the suffix, so only
        // the bracketed title opens the web page.
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openNoticeWeb();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ds, this, 262856294327320L).isSupported) {
                    return;
                }
                // Draws the link in blue with no underline, replacing the default link style.
                ds.setColor(0xFF4A9FE0);
                ds.setUnderlineText(false);
            }
        }, prefix.length(), prefix.length() + suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeTv.setText(spanBuilder);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        noticeTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colour flash when the link is pressed.
        noticeTv.setHighlightColor(android.graphics.Color.TRANSPARENT);
    }

    private void bindViews() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262916423869982L).isSupported) {
            return;
        }
        stateImage = (KGImageView) findViewById(R.id.parental_fg_normal_pattern_state_img);
        warnTv = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_tv);
        stateTv = (TextView) findViewById(R.id.parental_fg_normal_pattern_state_tv);
        warnContentTv1 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv1);
        warnContentTv2 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv2);
        warnContentTv3 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv3);
        warnContentTv4 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv4);
        warnContentTv6 = (TextView) findViewById(R.id.parental_fg_normal_pattern_warn_content_tv6);
        // The entrance name comes from MusicalNoteUtils at bind time, so this text is not updated
        // later.
        warnContentTv6.setText("无法使用潮玩盲盒、" + MusicalNoteUtils.getEntranceName() + "、一起听等功能");
        switchBtn = (TextView) findViewById(R.id.parental_fg_normal_pattern_switch_btn);
        pwdWarningTip = (TextView) findViewById(R.id.parental_fg_pwd_warning_tip);
        noticeTv = (TextView) findViewById(R.id.parental_fg_notice_tv);
        // Runs last because it needs noticeTv to be bound already.
        setupNoticeLink();
    }

    private void updateStateViews(boolean isParentalPatternOpen, boolean isOverDue) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(isParentalPatternOpen, isOverDue, this, 262937898706971L).isSupported) {
            return;
        }
        // The state shows as enabled only when the mode is open and not overdue. An open but
        // overdue mode shows as not enabled.
        if (isParentalPatternOpen && !isOverDue) {
            stateTv.setText(modeName + "已开启");
            switchBtn.setText( "关闭" + modeName);
        } else {
            stateTv.setText(modeName + "未开启");
            switchBtn.setText("开启" + modeName);
        }
        stateImage.setImageResource(R.drawable.cylevel_minors_sprout);
        // The expiry tip is shown only when the mode is open and a usable period exists. Otherwise
        // it is INVISIBLE, which keeps its layout space.
        if (isParentalPatternOpen) {
            float maxPwdPeriod = CommonEnvManager.getMaxPwdPeriod();
            // A period of zero or less, or one equal to Integer.MAX_VALUE, is treated as having no
            // expiry, so the tip is hidden.
            if (maxPwdPeriod <= 0 || maxPwdPeriod == Integer.MAX_VALUE) {
                pwdWarningTip.setVisibility(View.INVISIBLE);
            } else {
                pwdWarningTip.setVisibility(View.VISIBLE);
                if (CommonEnvManager.isParentalPatternOverdue()) {
                    pwdWarningTip.setText("密码已过期，请重新开启");
                    pwdWarningTip.setTextColor(Color.parseColor("#f34444"));
                } else {
                    long setTime = CommonEnvManager.getMaxSetDate();
                    // The value is days elapsed since the password was set, later turned into days
                    // remaining.
                    float days = DateUtils2.daysBetween(setTime, System.currentTimeMillis());
                    if (days < 0) {
                        // A negative elapsed value is subtracted, which adds it to the period. For
                        // example, period 30 and -3 gives 33.
                        days = maxPwdPeriod - days;
                    } else if (days < maxPwdPeriod) {
                        // For example, period 30 and 10.2 elapsed gives 19.8, which the ceil below
                        // rounds up to 20.
                        days = maxPwdPeriod - days;
                    } else {
                        // Once elapsed reaches the period but the mode is not yet flagged overdue,
                        // the tip shows 1 day.
                        days = 1;
                    }

                    days = (int) (Math.ceil(days));
                    String dayText = (int)days + "天";

                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                    spanBuilder.append("有效期还剩").append(dayText).append("，过期需重置");
                    // The span offsets depend on the fixed text lengths: the first part is 5 chars
                    // and the last is 6. For dayText "20天" (3 chars), the ranges are 0–5 grey, 5–8
                    // widget colour and 8–14 grey. Changing either fixed string means updating
                    // these numbers.
                    spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.young_mode_black_888888)), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.skin_common_widget)), 5, 5 + dayText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.young_mode_black_888888)), 5 + dayText.length(), 11 + dayText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    pwdWarningTip.setText(spanBuilder);
                }
            }
        } else {
            pwdWarningTip.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262929308772377L).isSupported) {
            return;
        }
        super.onDestroy();
        // This matches the register call in onCreate, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);

        // The broadcast goes out only for actionFlag 1, and only when no parental password is set
        // or the mode has expired.
        if (actionFlag == 1 && (!CommonEnvManager.isParentalPasswordSet() || CommonEnvManager.isParentalPatternOverdue())) {
            Intent intent = new Intent("com.zaltatro.android.action.parent.pattern.state.changed");
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    private void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262907833935388L).isSupported) {
            return;
        }
        // The title delegate must be enabled before it is configured and before setupTitleBar uses
        // getTitleDelegate.
        enableTitleDelegate();
        getTitleDelegate().setPrimaryColorEnabled(false);
        initDelegates();
        setupTitleBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the setting screen returns ACTIVITY_RESULT_CODE for this request, this status
        // screen closes too. Any other result leaves it open.
        if (requestCode == ACTIVITY_REQUEST_CODE && resultCode == ACTIVITY_RESULT_CODE) {
            finish();
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262955078576159L).isSupported) {
            return;
        }
        super.onPause();
        // Paired with onResume: the flag is true while this screen is in the foreground and false
        // once it pauses.
        YoungModeManager.setPlayLimitReached(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Unlike most methods here, this one has no proxy guard, so the flag is always set on
        // resume.
        YoungModeManager.setPlayLimitReached(true);
    }

    @Override
    public void onSkinAllChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262942193674268L).isSupported) {
            return;
        }
        // Re-applies the state views, the warning text and the back-button tint after a skin
        // change.
        super.onSkinAllChanged();
        refreshState();
        updateWarningText();
        setupTitleBar();
    }
}
