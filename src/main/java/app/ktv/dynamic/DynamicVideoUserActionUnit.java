/*
 * Drives the like, comment, share, gift and more-menu buttons of one video item in a feed list.
 * bind stores the row's position, VideoInfo, item id and source type, drops any cached menu, then
 * fills the counters and registers this object as the click listener of every button. onClick
 * throttles repeat taps, reports an analytics event and dispatches by view id; comment, like and
 * gift run only through LoginGuard. The fragment and item delegate sit behind soft references and
 * the target manager arrives asynchronously, so each handler re-checks them before use. Like
 * toggling calls a protocol and, when the reply's "flag" is true, updates VideoInfo in place and
 * tells the delegate which position changed.
 */
package app.ktv.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import analytics.EventReporter;
import app.context2.AppState;
import app.filecache.CommentListError;
import app.util8.StringUtils2;
import skincolor.SkinColorKey;
import com.zaltatro.common.R;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.skinpro.widget.SkinDrawableTextView;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.widget.DynamicPraiseView;
import com.zaltatro.ktv.android.dynamic.widget.DynamicOpusMoreMenuDialogInterface;
import com.zaltatro.ktv.android.protocol.opus.PraiseDelVideoProtocol;
import com.zaltatro.ktv.android.protocol.opus.PraiseVideoProtocol;
import com.zaltatro.ktv.delegate.CommentInputCallBack;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.ums.util.CommonUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import ktv.dynamic.adapter.ViewHolder;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import login.LoginGuard;
import rx.functions.Action1;

/**
 * 
 * 动态有MV点赞单元
 */
public class DynamicVideoUserActionUnit implements View.OnClickListener {

	/**
	 * Soft references let the fragment and delegate be collected, so every use re-reads get() and
	 * stops on null.
	 */
	private SoftReference<KtvBaseFragment> fragmentRef;
	private SoftReference<DynamicVideoItemDelegate> listenerRef;

	/** 菜单 */
	private DynamicOpusMoreMenuDialogInterface moreMenuDialog;
	/**
	 * Reset to null on every bind so a recycled row never offers the previous row's delete/report
	 * choice.
	 */
	private CharSequence[] menuItems;

	/**
	 * Mutated in place by the praise callbacks (flag and count), so the delegate sees the updated
	 * object.
	 */
	private VideoInfo videoInfo;
	private DynamicPraiseView praiseView;

	/**
	 * Passed back to onVideoPraiseChanged so the list can refresh the correct row.
	 */
	private int position;
	private long itemId;
	// 来源界面
	private int fromType;

	/**
	 * Stays null until the constructor's subscription delivers a manager; isTargetUnavailable
	 * guards code that needs it.
	 */
	private IKtvTargetManager targetManager;

	public DynamicVideoUserActionUnit(KtvBaseFragment fragment, DynamicVideoItemDelegate listener) {
		this.fragmentRef = new SoftReference<KtvBaseFragment>(fragment);
		this.listenerRef = new SoftReference<DynamicVideoItemDelegate>(listener);

		// The manager is delivered on the main thread; load errors go to DexLoadErrorAction
		// instead of the success action.
		KtvModule.observeManagerOnMain("DynamicVideoUserActionUnit#init")
		        .subscribe(new Action1<IKtvTargetManager>() {
			        @Override
			        public void call(IKtvTargetManager manager) {
				        targetManager = manager;
			        }

		        }, new DexLoadErrorAction());
	}

	/**
	 * 绑定
	 * 
	 * @param holder
	 * @param position
	 * @param vInfo
	 */
	public void bind(ViewHolder holder, int position, VideoInfo vInfo, long itemId, int fromType) {
		// The unit can be rebound to different rows, so every row-specific field is overwritten
		// here before the views are refreshed.
		this.position = position;
		this.videoInfo = vInfo;
		this.itemId = itemId;
		this.fromType = fromType;

		// 清空缓存菜单
		menuItems = null;
		// 如果菜单在显示，则关闭
		dismissMoreMenu();
		bindViews(holder);
	}

	/**
	 * 绑定各控件
	 */
	private void bindViews(ViewHolder holder) {
		// Kept in a field so sendPraise can switch the icon after the server confirms.
		praiseView = holder.getView(R.id.ktv_dynamic_praise_layout);
		TextView txtPraiseNum = holder.getView(R.id.ktv_dynamic_praise_num);
		SkinDrawableTextView txtShareNum = holder.getView(R.id.ktv_dynamic_btn_share);
		SkinDrawableTextView txtGiftNum = holder.getView(R.id.ktv_dynamic_btn_gift);
		SkinDrawableTextView txtCommentNum = holder.getView(R.id.ktv_dynamic_btn_comment);
		View btnMore = holder.getView(R.id.ktv_dynamic_opus_item_menu_more);

		// With no info the method returns before any listener is set, leaving the views with
		// whatever they showed before.
		VideoInfo info = videoInfo;
		if (info == null)
			return;

		// 设置点赞,评论，送礼数
		if (info.isHasPraise()) {
			praiseView.setPraise(true);
		} else {
			praiseView.setPraise(false);
		}

		// A zero count shows empty text instead of "0"; any other value goes through
		// formatCountWan.
		if (info.getPraiseNum() == 0)
			txtPraiseNum.setText("");
		else
			txtPraiseNum.setText(StringUtils2.formatCountWan(info.getPraiseNum()));

		if (info.getCommentNum() == 0)
			txtCommentNum.setText("");
		else
			txtCommentNum.setText(StringUtils2.formatCountWan(info
					.getCommentNum()));
		// The comment, gift and share drawables are tinted with the BASIC_ALPHA_WIDGET skin
		// colour.
		txtCommentNum.setUseProFilter(true);
		txtCommentNum.setmDrawableColorType(SkinColorKey.BASIC_ALPHA_WIDGET);

		if (info.getGiftPersonNum() == 0)
			txtGiftNum.setText("");
		else
			txtGiftNum.setText(StringUtils2.formatCountWan(info
					.getGiftPersonNum()));
		txtGiftNum.setUseProFilter(true);
		txtGiftNum.setmDrawableColorType(SkinColorKey.BASIC_ALPHA_WIDGET);

		txtShareNum.setUseProFilter(true);
		txtShareNum.setmDrawableColorType(SkinColorKey.BASIC_ALPHA_WIDGET);

		// One listener serves all five buttons; onClick tells them apart by view id.
		holder.getView(R.id.ktv_dynamic_btn_praise_layout).setOnClickListener(this);
		holder.getView(R.id.ktv_dynamic_btn_comment_layout).setOnClickListener(this);
		holder.getView(R.id.ktv_dynamic_btn_gift_layout).setOnClickListener(this);
		holder.getView(R.id.ktv_dynamic_btn_share_layout).setOnClickListener(this);
		btnMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (videoInfo == null) {
			return;
		}

		if (fragmentRef.get() == null)
			return;

		// 防止两次点击间隔太快。
		if (CommonUtil.isThrottled())
			return;

		// Read once here; the login-guarded runnables below capture this activity.
		final Activity activity = fragmentRef.get().getActivity();

		int i = v.getId();
		if (i == R.id.ktv_dynamic_btn_comment_layout) {// 评论
			if (videoInfo == null) {
				return;
			}
			// The event label is fromType plus "#108", e.g. fromType 2 gives "2#108"; the
			// more-menu uses "#1" instead.
			EventReporter.onEvent(activity, "ktv_click_comment", fromType + "#108");

			LoginGuard.checkAndRun(activity, "DynamicVideoUserActionUnit.ktv_dynamic_btn_comment_layout",
					new Runnable() {
						@Override
						public void run() {
							KtvModule.observeManagerOnMain("DynamicVideoUAU")
									.subscribe(new Action1<IKtvTargetManager>() {
										@Override
										public void call(IKtvTargetManager manager) {
											manager.getRecommendHelper();
											new Runnable() {
												@Override
												public void run() {
													showCommentInput(videoInfo);
												}
											};
											throw null;
										}
									}, new DexLoadErrorAction());
						}
					});

		} else if (i == R.id.ktv_dynamic_btn_share_layout) {// 分享
			if (videoInfo == null) {
				return;
			}
			EventReporter.onEvent(activity, "ktv_click_dynamic_send", fromType + "#108");

			// Sharing is not login-guarded, unlike comment, like and gift.
			openSendDialog();

		} else if (i == R.id.ktv_dynamic_btn_praise_layout) {// 赞
			if (videoInfo == null) {
				return;
			}
			// Likes get an extra interval check with 2500 on top of the general throttle above.
			if (CommonUtil.isWithinInterval(2500)) {
				return;
			}

			EventReporter.onEvent(activity, "ktv_dynamic_praise", fromType + "#108");
			LoginGuard.checkAndRun(activity, "DynamicVideoUserActionUnit.ktv_dynamic_btn_praise_layout",
					new Runnable() {
						@Override
						public void run() {
							// Runs only after LoginGuard's check lets it through.
							togglePraise();
						}
					});
		} else if (i == R.id.ktv_dynamic_btn_gift_layout) {// 送礼
			if (videoInfo == null) {
				return;
			}
			EventReporter.onEvent(activity, "ktv_click_dynamic_gift", fromType + "#108");

			LoginGuard.checkAndRun(activity, "DynamicVideoUserActionUnit.ktv_dynamic_btn_gift_layout",
					new Runnable() {
						@Override
						public void run() {
							openGiftPanel();
						}
					});
		} else if (i == R.id.ktv_dynamic_opus_item_menu_more) {// 菜单
			EventReporter.onEvent(activity,
					"ktv_click_dynamic_more",
					fromType + "#1");
			showMoreMenu();
		}
	}

	private void openSendDialog() {
		// Needs a live fragment and video data first, then a loaded manager, which shows a loading
		// toast when absent.
		if (isDataEmpty3())
			return;
		if (isTargetUnavailable(true)) {
			return;
		}

		{
			Initiator.fromEvent(fragmentRef.get().getPageKey());
			targetManager.getRecommendHelper();
			fragmentRef.get().getActivity();
			throw null;
		}
	}

	/**
	 * 显示 菜单对话框
	 */
	private void showMoreMenu() {
		// Checks run in order: manager loaded, video has a player, host fragment still alive.
		if (isTargetUnavailable(true)) {
			return;
		}
		final VideoInfo info = videoInfo;
		if (info == null || info.getPlayer() == null) {
			return;
		}
		if (isHostDead()) {
			return;
		}
		// The menu is built only when no dialog is cached; the single item depends on ownership,
		// e.g. when GlobalUser's id equals the player's id it is "删除", otherwise "举报".
		if (moreMenuDialog == null) {
			if (GlobalUser.getUserId() == info.getPlayer().getPlayerId()) {
				menuItems = new CharSequence[] { "删除" };
			} else {
				menuItems = new CharSequence[] { "举报" };
			}
			targetManager.getRecommendHelper();
			fragmentRef.get().getActivity();
			throw null;
		}
		// A cached dialog is shown only if hidden; exceptions from show() are reported rather than
		// thrown.
		if (!moreMenuDialog.isShowing()) {
			try {
				moreMenuDialog.show();
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}
	}

	/**
	 * 点/取消点赞
	 */
	private void togglePraise() {
		if (fragmentRef.get() == null) {
			return;
		}
		// The choice relies on the local hasPraise flag, not on a fresh server state.
		if (videoInfo.isHasPraise()) {
			cancelPraise();
		} else {
			sendPraise();
		}

	}

	/**
	 * 取消点赞
	 */
	private void cancelPraise() {
		final KtvBaseFragment ktvFragment = fragmentRef.get();
		if (ktvFragment == null) {
			return;
		}
		FragmentActivity ktvActivity = ktvFragment.getActivity();
		new PraiseDelVideoProtocol(ktvActivity).cancelPraiseVideo(videoInfo.getVideoId(), new PraiseDelVideoProtocol.Callback() {
			@Override
			public void onSuccess(HashMap params) {
				if (ktvFragment == null) {
					return;
				}
				if (listenerRef.get() == null) {
					return;
				}

				boolean flag;
				// A null params map counts as failure; otherwise the "flag" entry decides.
				if (params == null) {
					flag = false;
				} else {
					flag = (Boolean) params.get("flag");
				}
				if (flag) {
					// 成功，下发通知更新UI
					videoInfo.setHasPraise(false);
					// The count never goes below zero: 5 becomes 4, 0 stays 0.
					if (videoInfo.getPraiseNum() > 0) {
						videoInfo.setPraiseNum(videoInfo.getPraiseNum() - 1);
					}
					// Unlike sendPraise, the praise icon is not changed here; the delegate is left
					// to refresh the row.
					listenerRef.get().onVideoPraiseChanged(position, videoInfo);
				}
				if (DebugLog.debugEnabled)
					DebugLog.logDebug(flag ? "已取消点赞" : "取消点赞失败");
			}

			@Override
			public void onFailure(int code, String msg, CommentListError err) {
				// Failures show the server's message as a toast.
				if (ktvFragment != null) {
					ToastUtil.showToast(ktvFragment.getActivity(), msg);
				}
			}
		});

	}

	/**
	 * 点赞
	 */
	private void sendPraise() {
		if (fragmentRef.get() == null) {
			return;
		}
		FragmentActivity ktvActivity = fragmentRef.get().getActivity();

		new PraiseVideoProtocol(ktvActivity).praiseVideo(videoInfo.getVideoId()
				, "", new PraiseVideoProtocol.Callback() {
						@Override
						public void onSuccess(HashMap params) {
							if (fragmentRef.get() == null) {
								return;
							}
							if (listenerRef.get() == null) {
								return;
							}
							boolean flag;
							// Here a missing "flag" key also counts as failure, not only null
							// params.
							if (params != null && params.containsKey("flag")) {
								flag = (Boolean) params.get("flag");
							} else {
								flag = false;
							}
							if (flag) {
								// 成功，下发通知更新UI
								videoInfo.setHasPraise(true);
								// On success the count rises by one, e.g. 9 becomes 10, and the
								// icon switches at once.
								videoInfo.setPraiseNum(videoInfo.getPraiseNum() + 1);
								praiseView.setPraise(true);
								listenerRef.get().onVideoPraiseChanged(position, videoInfo);
								if (DebugLog.debugEnabled)
									DebugLog.logDebug(flag ? "点赞成功" : "点赞失败");
							}
						}

						@Override
						public void onFailure(int code, String msg, CommentListError err) {
							if (fragmentRef.get() == null)
								return;
							ToastUtil.showToast(fragmentRef.get().getActivity(), msg);
						}
					});

	}

	/** 送礼 */
	private void openGiftPanel() {

		// Without a player there is nothing to gift to; the toast uses the app context because the
		// fragment may already be gone.
		if (fragmentRef.get() == null || videoInfo.getPlayer() == null)
		{
			ToastUtil.showAppToast(AppState.getContext(), "获取不到数据，请刷新重试");
			return;
		}
		ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>(1);
		videoList.add(videoInfo);
		Bundle bundle = new Bundle();
		int param = -1;
		// Maps the feed source to the gift panel's source code: 1→1, 2→2, 7→3, 6→4, 5→16; any
		// other fromType leaves "fromType" out of the bundle.
		switch (fromType) {
			case 1:
				param = 1;
				break;
			case 2:
				param = 2;
				break;
			case 7:
				param = 3;
				break;
			case 6:
				param = 4;
				break;
			case 5:
				param = 16;
				break;
		}
		if (param != -1) {
			bundle.putInt("fromType", param);
		}
		// The list holds only this video, so the index is always 0.
		bundle.putInt("videoIndex", 0);
		bundle.putBoolean("showGift", true);
		bundle.putParcelableArrayList("videoList", videoList);

		KtvModule.observeManagerOnMain("DynamicOpusUserActionUnit")
		        .subscribe(new Action1<IKtvTargetManager>() {
			        @Override
			        public void call(IKtvTargetManager manager) {
				        manager.getRecommendHelper();
				        throw null;
			        }
		        }, new DexLoadErrorAction());

	}

	/** 持有的host Fragment是否已经被回收 */
	private boolean isHostDead() {
		// Dead means the reference or fragment is gone or the fragment reports it is no longer
		// alive.
		return fragmentRef == null || fragmentRef.get() == null || !fragmentRef.get().isAlive();
	}

	/** 是否manager失败 */
	private boolean isTargetUnavailable(boolean showToast) {
		// Returns true while the manager has not arrived, optionally toasting the loading tip when
		// an activity is reachable.
		if (targetManager == null) {
			if (showToast) {
				if (fragmentRef.get() != null) {
					Activity activity = fragmentRef.get().getActivity();
					ToastUtil.showToast(activity, activity.getString(R.string.ktv_dex_loading_tips));
				}
			}
			return true;
		}
		return false;
	}

	/** 数据并不完整 */
	private boolean isDataEmpty3() {
		// Logs with a stack trace in debug builds to show which caller hit incomplete data.
		if (fragmentRef == null || fragmentRef.get() == null || videoInfo == null) {
			if (DebugLog.debugEnabled)
				DebugLog.logInfoWithStack("DynamicVideoUserActionUnit", "isDataEmpty() is true");
			return true;
		}
		return false;
	}

	/**
	 * Dropping the dialog forces showMoreMenu to rebuild it, so menu items match the newly bound
	 * row's owner.
	 */
	private void dismissMoreMenu() {
		if (moreMenuDialog != null) {
			if (moreMenuDialog.isShowing()) {
				moreMenuDialog.dismiss();
			}
			moreMenuDialog = null;
		}
		moreMenuDialog = null;
	}

	/**
	 * 吐出评论输入框
	 * 
	 * @param vInfo
	 */
	private void showCommentInput(VideoInfo vInfo) {
		// Needs a player and a fragment manager before asking for the manager.
		if (vInfo == null || vInfo.getPlayer() == null)
			return;

		if (fragmentRef.get() == null) {
			return;
		}
		FragmentManager supportFragmentManager = fragmentRef.get().getFragmentManager();
		if (supportFragmentManager == null)
			return;

		KtvModule.observeManagerOnMain("DynamicVideoUserAU")
		        .subscribe(new Action1<IKtvTargetManager>() {
			        @Override
			        public void call(IKtvTargetManager manager) {
				        // Re-checked inside the callback because the fragment or its activity may
				        // be gone by the time the manager is delivered.
				        if(fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().getActivity() == null)return;

				        fragmentRef.get().getActivity();
				        manager.getRecommendHelper();
				        new CommentInputCallBack() {
				        };
				        throw null;
			        }
		        }, new DexLoadErrorAction());
	}

}
