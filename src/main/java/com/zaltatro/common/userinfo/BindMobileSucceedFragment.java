/*
 * Shows the bind-mobile success screen. On activity creation it displays the masked number, stores
 * the raw number with saveBoundPhone, posts UpdateCompleteEvent 103 with the number, reports two
 * statistics events and starts a three-second countdown on the confirm button. When the countdown
 * completes, or the confirm or title-bar back button is pressed, finish() closes the screen and
 * posts UpdateCompleteEvent 101. When the view is destroyed after arriving from a login-related
 * source, a GuideContactEvent is posted.
 */
package com.zaltatro.common.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userCenter.GuideContactEvent;
import com.zaltatro.common.useraccount.app.BaseMobileCodeFragment;
import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.UpdateCompleteEvent;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.user.CommonEnvManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import reporting.StatisticsReporter;

public class BindMobileSucceedFragment extends CommonBaseAccountFragment {
    /**
     * Assigned in onActivityCreated before the countdown starts; the countdown's onNext rewrites
     * its label every second.
     */
    Button confirmButton;

    /**
     * Stores the number under "user_bind_phone" in CommonSettingPrefs and in CommonEnvManager, and
     * sets the bind status to 1.
     */
    public static void saveBoundPhone(String mobile) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(mobile, null, 41132902406664L).isSupported)
                return;
        }
        CommonSettingPrefs.getInstance().putString("user_bind_phone", mobile);
        CommonEnvManager.setBindPhone(mobile);
        CommonEnvManager.setBindPhoneStatus(1);
    }

    /**
     * Emits one value per second, starting at once: interval gives ticks 0,1,2,…, each maps to
     * startValue minus the tick, and take(startValue + 1) ends the stream at 0. For time 3 that is
     * 3,2,1,0 then completion; a negative time is clamped to 0 and emits just 0. Values arrive on
     * the Android main thread, so subscribers may touch views.
     */
    public Observable<Integer> startCountdown(int time) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(time, this, 41145787308555L);
            if (proxyResult.isSupported)
                return (rx.Observable<java.lang.Integer>) proxyResult.result;
        }
        int startValue = time >= 0 ? time : 0;
        return Observable.interval(0L, 1L, TimeUnit.SECONDS).map(new Func1<Long, Integer>() {
            @Override
            public Integer call(Long gap) {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                    com.tencent.qqmusic.sword.SwordProxyResult proxyResult1 = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(gap, this, 41115722536972L);
                    if (proxyResult1.isSupported)
                        return (java.lang.Integer) proxyResult1.result;
                }
                return startValue - gap.intValue();
            }
        }).take(startValue + 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void startCountdownAndFinish() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 41150082275852L).isSupported)
                return;
        }
        startCountdown(3).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                    if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 42125039866383L).isSupported)
                        return;
                }
            }
        }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                    if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(integer, this, 40939628875275L).isSupported)
                        return;
                }
                confirmButton.setText("绑定完成( " + String.valueOf(integer) + "s )");
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                    if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 40935333907978L).isSupported)
                        return;
                }
                // Unsubscribes before finish() so no further callbacks reach this subscriber.
                unsubscribe();
                finish();
            }
        });
    }

    /**
     * Closes through the superclass first, then posts event 101. When the activity has an intent,
     * its "arg_userdata" parcelable is attached as the event's UserData; otherwise the event goes
     * out without it.
     */
    @Override
    public void finish() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 41137197373961L).isSupported)
                return;
        }
        super.finish();
        UpdateCompleteEvent event = new UpdateCompleteEvent(101);
        if (getActivity().getIntent() != null) {
            event.setUserData((UserData) getActivity().getIntent().getParcelableExtra("arg_userdata"));
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDelegates();
        // One listener serves both the confirm button and the title-bar back button, so either
        // ends the screen through finish().
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        confirmButton = (Button) findViewById(com.zaltatro.common.R.id.btn_back);
        confirmButton.setOnClickListener(clickListener);
        findViewById(com.zaltatro.common.R.id.kg_login_title_bar_btn_back).setOnClickListener(clickListener);
        // Matches the countdown's first value of 3.
        confirmButton.setText("绑定完成( 3s )");
        startCountdownAndFinish();
        // getExtras() must be non-null here. maskMobile is applied only for display, while
        // saveBoundPhone and event 103 get the raw number.
        String mobile = getActivity().getIntent().getExtras().getString("arg_mobile");
        String cleanPhone = BaseMobileCodeFragment.maskMobile(mobile);
        ((TextView) findViewById(com.zaltatro.common.R.id.tv_mobile)).setText(cleanPhone);
        ((TextView) findViewById(com.zaltatro.common.R.id.common_title_bar_text)).setText(com.zaltatro.common.R.string.kg_userinfo_bind_mobile_bind_title_succeed);
        saveBoundPhone(mobile);
        EventBus.getDefault().post(new UpdateCompleteEvent(103, mobile));
        StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.BIND_MOBILE_SUCCEED));
        BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), FunctionPart1.BIND_MOBILE_SUCCEED));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 41128607438863L);
            if (proxyResult.isSupported)
                return (android.view.View) proxyResult.result;
        }
        // Inflated without attaching to container; the framework adds the returned view.
        return inflater.inflate(com.zaltatro.common.R.layout.kg_reg_mobile_bind_succeed_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 41141492341258L).isSupported)
                return;
        }
        super.onDestroyView();
        if (getActivity().getIntent() != null) {
            String mIsFrom = getActivity().getIntent().getStringExtra("is_from");
            // equals is called on the literals, so a missing "is_from" extra just posts nothing.
            if ("is_from_unsafe_account".equals(mIsFrom) || "from_login".equals(mIsFrom) || "is_from_third_login".equals(mIsFrom)) {
                EventBus.getDefault().post(new GuideContactEvent("login_success"));
            }
        }
    }
}
