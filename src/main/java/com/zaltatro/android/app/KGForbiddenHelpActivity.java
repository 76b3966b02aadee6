/*
 * Shows a help screen for blocked content and lets the user refresh the stored location after
 * granting location permission. onCreate chooses the title and body text from the HELP_STR extra.
 * It then wires the help button to KGLocationUtil.requestPermission, whose grant callback goes
 * through onPermissionGranted to refreshLocation. refreshLocation checks network and ad-free
 * status, drops any earlier refresh, resets location state on the io scheduler and shows a toast
 * on the main thread. Nearly every method first asks SwordProxy whether it handles the call; if
 * so, it returns the proxy's result and skips its own body.
 */
package com.zaltatro.android.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.location.KGLocationUtil;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.StringRes2;

import java.util.List;

import app.account3.SubscriptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.alarm.store.AdConfig;
import app.network5.IpChecker;

public class KGForbiddenHelpActivity extends KGSwipeBackActivity {
	/**
	 * Read with getIntExtra defaulting to 0, so a missing extra counts as SONG.
	 */
	public static final String HELP_STR = "help_str";//传递过来的帮助类型
	private String helpText; // 帮助文字
	private String titleText; // 帮助文字的title
	public final static  int SONG = 0;//歌曲
	public final static int OTHER = 1;//其他类型的帮助文字
	/**
	 * Holds the running location refresh, so a later tap can release it before starting another.
	 */
	private Subscription refreshSubscription;

	/**
	 * Stops with a no-network toast when offline, and with the not-allowed tip when
	 * AdConfig.isAdFreeUser is false; only past both checks does a refresh start.
	 */
	private void refreshLocation() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96787089457166L).isSupported) {
			return;
		}
		if (!SystemUtils.isNetworkAvailable(this)) {
			showToast(com.zaltatro.common.R.string.no_network);
			return;
		}

		if (!AdConfig.isAdFreeUser()) {
			SystemUtils.showNotAllowedTip(this);
			return;
		}

        // The previous subscription goes to SubscriptionUtils.unsubscribeArray before the field is
        // overwritten; without this step the old reference would simply be lost.
        SubscriptionUtils.unsubscribeArray(refreshSubscription);
            
        // The seed 6 is only what the map's proxy call receives as integer; the work in map runs
        // on the io scheduler, off the main thread.
        refreshSubscription = Observable.just(6)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
						if (SwordSwitches.switches1 != null) {
							SwordProxyResult result = SwordProxy.proxy1Arg(integer, this, 63569811895304L);
							if (result.isSupported) {
								return (Boolean) result.result;
							}
						}
						// Resets the last-location time to 0 and reports a locate result of false
						// to IpChecker, all on the io thread.
						KGLocationUtil.notifyActive();
						CommonSettingPrefs.getInstance().setLastLocationTime(0L);
						IpChecker.getInstance().onLocateResult(false, 6);
                        // The map emits null, so isMember in the subscriber is null unless the
                        // proxy supplied a value.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isMember) {
						if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isMember, this, 101679057280521L).isSupported) {
							return;
						}
                        // Runs on the main thread because of the second observeOn.
                        showToast("位置信息已更新");
                    }
                }, new Action1<Throwable>() {
                    // An error ends the chain with no toast and no log.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

	/**
	 * Static hook for the grant callback; it forwards straight to refreshLocation.
	 */
	static void onPermissionGranted(final KGForbiddenHelpActivity activity) {
		activity.refreshLocation();

	}

	/**
	 * Wraps helpText unchanged, with no spans added; onCreate sets helpText before calling this.
	 */
	private SpannableString buildHelpText() {
		if (SwordSwitches.switches1 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 96791384424463L);
			if (result.isSupported) {
				return (SpannableString) result.result;
			}
		}
		return new SpannableString(helpText);
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 96782794489869L).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(com.zaltatro.android.R.layout.kg_forbidden_help_layout);
		Intent intent = getIntent();
		// Any value other than OTHER, including a missing extra, takes the SONG branch.
		int type = intent.getIntExtra(HELP_STR,0);
		if(type == OTHER){
			helpText = getString(com.zaltatro.common.R.string.forbidden_activity_song_help);
			titleText = getString(com.zaltatro.common.R.string.forbidden_activity_help_title);
		}else {
			helpText = getString(com.zaltatro.common.R.string.forbidden_activity_song_help);
			titleText = getString(com.zaltatro.common.R.string.forbidden_activity_song_help_title);
		}
		// The title delegate must be enabled and the delegates initialised before getTitleDelegate
		// is used below.
		enableTitleDelegate();
		initDelegates();
		getTitleDelegate().setTitle(com.zaltatro.common.R.string.pop_menu_help_forbidden);
		getTitleDelegate().setMenuVisible(false);
		getTitleDelegate().setBackVisible(true);
		TextView textView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_forbidden_help_text);
		TextView title = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_forbidden_help_text_title);
		title.setText(titleText);
		// LinkMovementMethod makes link spans in the text respond to taps, and the transparent
		// highlight color hides the tap highlight on them.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setHighlightColor(Color.TRANSPARENT);
		textView.setText(buildHelpText());
		findViewById(com.zaltatro.android.R.ViewIdResources.kg_forbidden_help_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The grant action triggers the refresh. The second action only logs the
				// permission list, and the rationale dialog's cancel and dismiss listeners also
				// only log when DEBUG is set.
				KGLocationUtil.requestPermission(KGForbiddenHelpActivity.this, new GrantAction<List<String>>() {
					@Override
					public void onTokenAction(String s, List<String> data) {
						if (SwordSwitches.switches1 != null
								&& SwordProxy.proxy2Arg(s, data, this, 63664301176846L).isSupported) {
							return;
						}
						onPermissionGranted(KGForbiddenHelpActivity.this);
						if (DebugLog.DEBUG)
							DebugLog.logInfoWithStack("KGForbiddenHelpActivity", "onTokenAction");
					}
				}, new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						if (SwordSwitches.switches1 != null
								&& SwordProxy.proxy1Arg(permissions, this, 96473556839949L).isSupported) {
							return;
						}
						if (DebugLog.DEBUG)
							DebugLog.logInfoWithStack("KGForbiddenHelpActivity", "onAction");
					}
				}, new KGCommonRational.Builder(KGForbiddenHelpActivity.this)
						.setTitleResId(StringRes2.locationPermissionTitle)
						.setContentResId(StringRes2.locationPermissionContent)
						.setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
						.setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
							@Override
							public void callback() {
								if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 101627517671949L).isSupported) {
									return;
								}
								if (DebugLog.DEBUG)
									DebugLog.logInfoWithStack("KGForbiddenHelpActivity", "CancelRequest");
							}
						})
						.setDismissRequestListener(new KGCommonRational.OnPermissionListener() {
							@Override
							public void callback() {
								if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 64725158114829L).isSupported) {
									return;
								}
								if (DebugLog.DEBUG)
									DebugLog.logInfoWithStack("KGForbiddenHelpActivity", "DismissRequest");
							}
						})
						.build(), "CheckChinaIpDialog");
			}
		});
	}
}
