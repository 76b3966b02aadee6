/*
 * A placeholder page shown while a fragment is still being created. The constructor builds it from
 * an AnimationAccelerate config: an optional colored block, an inflated title bar, and either a
 * fixed background color or a skin background. Until bindFragment runs, contentRemoved stays
 * false, every touch is consumed, and applySkinBackground repaints the skin drawable on size and
 * skin changes. bindFragment removes all child views and the background and sets contentRemoved,
 * after which touches go to the superclass and skin updates do nothing. getTransitionState reports
 * whether a playing bar is expected.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.page.core.KGFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import skinbackground.SkinColorSet;

public class FragmentViewNormalAnimationFirst
		extends FragmentViewNormal
		implements ISkinViewUpdate {

	/**
	 * Last height from onSizeChanged. It is passed to SkinColorSet so the skin drawable matches
	 * the view's size.
	 */
	private int measuredHeight;
	/**
	 * False while the placeholder content is showing. Once true, touches pass through and the skin
	 * background is no longer applied.
	 */
	protected boolean contentRemoved = false;
	private boolean skinEnabled;

	/**
	 * The initial value is always replaced in the constructor by STATE_SHOWN or
	 * STATE_NO_PLAYING_BAR.
	 */
	private int playingBarMode = navigationBarHeight;
	private boolean animationFirstForbidden = false;

	/**
	 * Without a proxy result this returns false, which makes isInteractive return true.
	 */
	private boolean isFirstAnimationBlocked() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 426318454009387L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		return false;
	}

	FragmentViewNormalAnimationFirst(@NonNull Context context, @NonNull AnimationAccelerate config) {
		super(context);
		if (config.hasFakeContent()) {
			View fakeContentView = new View(context);

			// fakeContentHeight is given in dip and converted to pixels. The block spans the full
			// width.
			final int fakeHeight = SystemUtils.dipToPx(config.fakeContentHeight());
			final int fakeColor = config.fakeContentColor();
			final ViewGroup.LayoutParams fakeLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					fakeHeight);
			fakeContentView.setBackgroundColor(fakeColor);

			fakeContentView.setLayoutParams(fakeLayoutParams);
			addView(fakeContentView);
		}
		//加载标题栏
		try {
			// Appended after the fake block in child order. A failed inflate is only reported and
			// construction continues, so the findViewById below may return null. Because
			// getLayout() runs from the constructor, an override runs before the subclass's own
			// field initializers.
			LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
		} catch (InflateException exc) {
			if (DebugLog.anyLogEnabled) {
				ErrorReporter.reportDebugError(exc.toString());
			} else {
				DebugLog.reportException(exc);
			}
		}
		final View titleBar = findViewById(R.id.common_title_bar);
		if (titleBar != null) {

			if (config.titleBarTransparent()) {
				titleBar.setBackgroundColor(Color.TRANSPARENT);
			}

			if (!TextUtils.isEmpty(config.titleText())) {
				final TextView title = titleBar.findViewById(R.id.common_title_bar_text);
				if (title != null) {
					title.setText(config.titleText());
					title.setVisibility(View.VISIBLE);
				}
			}

			SystemUtils.setTitleBarLayoutParams(titleBar, getContext(), titleBar.getParent());
		}
		skinEnabled = config.skinEnable();

		// With skin disabled, the fixed color is set once here. With skin enabled, the background
		// is left to applySkinBackground.
		if (!skinEnabled) {
			setBackgroundColor(config.backgroundColor());
		}
		animationFirstForbidden = config.animationFirstForbiddenEnable();
		playingBarMode = config.hasPlayingBar() ? STATE_SHOWN : STATE_NO_PLAYING_BAR;
	}

	/**
	 * 不再调用FragmentViewBase.updateSkin
	 * 需要自行处理换肤
	 */
	@Override
	public void updateSkin() {
		// The background is refreshed only while the placeholder content is still present.
		applySkinBackground();
	}

	/**
	 * 移除占位视图和背景。
	 */
	@Override
	public void bindFragment(final KGFrameworkFragment fragment, final boolean create) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fragment, create, this, 426301274139695L).isSupported) {
			return;
		}
		super.bindFragment(fragment, create);
		// Clearing runs unless content was already removed and create is true. For example, a
		// first bind with contentRemoved false clears, and a later bind with create false clears
		// the children again.
		if (!(contentRemoved && create)) {
			contentRemoved = true;
			removeAllViews();
			setBackground(null);

		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ev, this, 426305569107496L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// Consuming every touch while the placeholder shows keeps input away from the superclass
		// handling until bindFragment runs.
		if (!contentRemoved) {
			return true;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ev, this, 426309864074793L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		if (!contentRemoved) {
			return true;

		} else {
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The height is stored before repainting, so the new skin drawable is built with the new
		// size.
		measuredHeight = h;

		applySkinBackground();
	}

	private void applySkinBackground() {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 426288389237804L).isSupported) {
			return;
		}
		// Skipped after bindFragment, so size and skin changes no longer restore a background that
		// bindFragment set to null.
		if (skinEnabled && !contentRemoved) {
			int[] loc = new int[2];
			int statusBarHeight = SystemUtils.getStatusBarHeightCompat(AppState.getContext());
			getLocationInWindow(loc);

			// API 19 以下时，窗口坐标需扣除状态栏高度
			if (SystemUtils.getSdkVersion() < 19) {
				// For example, y = 100 with a 60 px status bar becomes 40, while y = 30 is below
				// the bar height and stays unchanged.
				int y = loc[1];
				if (y >= statusBarHeight) {
					loc[1] = y - statusBarHeight;
				}
			}

			Drawable background = new SkinColorSet(loc, measuredHeight);
			setBackground(background);
		}
	}

	@Override
	public int getTransitionState() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 426314159042090L);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		// STATE_SHOWN when the config has a playing bar, otherwise STATE_NO_PLAYING_BAR.
		return playingBarMode;
	}

	@LayoutRes
	public int getLayout() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 426292684205101L);
			if (proxyResult.isSupported) {
				return (Integer) proxyResult.result;
			}
		}
		return R.layout.common_title_bar_animation;
	}

	@Override
	public boolean isInteractive() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 426296979172398L);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		// Since isFirstAnimationBlocked returns false, this is true whatever
		// animationFirstForbidden holds. FragmentViewNormal.onStateChange therefore runs the enter
		// animation immediately instead of posting it.
		return !animationFirstForbidden || !isFirstAnimationBlocked();
	}

}
