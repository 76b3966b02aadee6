/*
 * Backs a list of accounts reachable from one mobile number: it renders each row and runs the
 * unbind flow for a chosen row. getView binds a NameplateData to a recycled row view, setting the
 * avatar, name, listening time and dimming, and then either a nameplate or one VIP icon picked by
 * a fixed flag order. onUnbindClick builds an UnbindClickListener, which confirms in a dialog,
 * runs the unbind request on an RxJava IO thread and handles the reply on the main thread. The
 * shared progress dialog is shown before the request and dismissed on every result path. A success
 * removes the row from the shared accounts list and posts an AccountUnbindEvent on EventBus. Many
 * methods begin with a SwordProxy check: when the switch is non-null and the proxy reports the
 * call as supported, the method returns early, with the proxy's result where a value is expected.
 */
package account.unbind;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.useraccount.plate.PlateStatReporter;
import com.zaltatro.common.useraccount.protocol.UnbindMobileProtocolAuto;
import com.zaltatro.common.useraccount.protocol.UnbindMobileProtocolV3;
import com.zaltatro.common.utils.NumberParser;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.AnimateImageView;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.DetailInfo;
import account.NameplateData;

import app.alarm.store.AdConfig;


import de.greenrobot.event.EventBus;

import app.dialog3.MessageDialog;

import app.image.effect.CircleCropTransform;

import java.util.List;

import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;

import app.account3.NameplateImageLoader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.util8.StringUtils2;

import userinfo.AccountUnbindEvent;

import app.trace2.VipIconHelper;

/**
 * 展示账号详细信息，适配版本3
 */
public class AccountListAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, build dialogs and toasts, and load images with Glide; when it is an
	 * AbsFrameworkActivity, the unbind flow also reports through a LoadInfo2 callback.
	 */
	private Context context;
	/**
	 * Backing list, kept by reference; getCount, getItem and getView read it, and a successful
	 * unbind removes from it, so it must be non-null and support removal.
	 */
	private List<NameplateData> accounts;
	/**
	 * Created lazily by showProgress and reused by every later call, so an adapter holds at most
	 * one progress dialog.
	 */
	protected KGProgressDialog progressDialog;

	/**
	 * loginType, mobile and token feed the V3 unbind request; mobile is also masked into the
	 * confirmation text.
	 */
	private int loginType;
	private String mobile;
	private String token;
	private boolean isVip;

	/**
	 * When set and its selected flag is true, the unbind uses UnbindMobileProtocolAuto with this
	 * object's fields instead of the V3 request.
	 */
	private DetailInfo unbindInfo;

	/**
	 * Stores the request parameters, then hands the list to setAccounts, so the proxy hook can
	 * intercept the list assignment.
	 */
	public AccountListAdapter(Context context, List<NameplateData> accounts, int loginType,
			String mobile, String token, boolean isVip) {
		this.context = context;
		this.loginType=loginType;
		this.mobile=mobile;
		this.token=token;
		this.isVip=isVip;
		setAccounts(accounts);
	}
	
	private void setAccounts(List<NameplateData> accounts) {
		if (SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(accounts,this,38611756566029L).isSupported) {
			return;
		}
		this.accounts = accounts;
	}

	/**
	 * 展示罩层图标
	 */
	private void showStatusIcon(TextView name_tv,ImageView icon_iv,int iconRes){
		if (SwordSwitches.switches1!=null&&SwordProxy.proxy3Arg(name_tv,icon_iv,Integer.valueOf(iconRes),this,38624641468424L).isSupported) {
			return;
		}
		// Caps the name width at 150dp before showing the icon; the nameplate branch of getView
		// applies the same cap.
		name_tv.setMaxWidth(SystemUtils.dipToPx(150f));
		icon_iv.setVisibility(View.VISIBLE);
		icon_iv.setImageResource(iconRes);
	}
	
	/**
	 * Reuses the single dialog, updates its cancel flags and message on every call, and calls show
	 * only when the dialog is not already visible, so repeated calls only change the text.
	 */
	private void showProgress(boolean cancelable,boolean cancelOutside,String msg) {
		if (SwordSwitches.switches1!=null&&SwordProxy.proxy3Arg(Boolean.valueOf(cancelable),Boolean.valueOf(cancelOutside),msg,this,38633231403018L).isSupported) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new KGProgressDialog(context,new DialogInfoBean("D-975").setDialogType(1));
		}
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(cancelOutside);
		progressDialog.setMessage(msg);
		if(!progressDialog.isShowing())
			progressDialog.show();
	}

	/**
	 * Reads the backing list size directly; a successful unbind shrinks it, and the last-account
	 * guard in onPositiveClick checks this count.
	 */
	@Override
	public int getCount() {
		return accounts.size();
	}

	/**
	 * Ids are positions, so after a removal the rows below it get new ids.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (SwordSwitches.switches1!=null) {
			SwordProxyResult proxyResult=SwordProxy.proxy3Arg(Integer.valueOf(position),convertView,parent,this,38620346500623L);
			if (proxyResult.isSupported) {
				return (View) proxyResult.result;
			}
		}
		ViewHolder holder;
		// Inflates and caches the child views only for a fresh row; a recycled convertView carries
		// its ViewHolder in the tag, so every field below is reset on each bind to avoid showing a
		// previous account's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kg_account_detail_layout_v3, null);
			holder = new ViewHolder();
			holder.nameLayout = (ViewGroup) convertView.findViewById(R.id.name_layout);
			holder.userPic = (ImageView) convertView.findViewById(R.id.user_pic);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.userId = (TextView) convertView.findViewById(R.id.user_id);
			holder.vipImage = (AnimateImageView) convertView.findViewById(R.id.vip_image);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.right_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		NameplateData info = accounts.get(position);
		// The avatar image comes from getTitle() and is circle-cropped; getIconUrl() supplies the
		// text shown as the name.
		Glide.with(context).load(info.getTitle())
				.asBitmap()
				.transform(new CircleCropTransform(context)).into(holder.userPic);
		holder.userName.setText(info.getIconUrl());
		// A zero or negative value shows 未听歌 (not listened yet); otherwise the minutes are
		// appended, so 42 gives 已听歌42分钟.
		if (info.getTimestamp() <= 0) {
			holder.userId.setVisibility(View.VISIBLE);
			holder.userId.setText("未听歌");
		} else {
			holder.userId.setVisibility(View.VISIBLE);;
			holder.userId.setText("已听歌"+info.getTimestamp()+"分钟");
		}
		//isVisible 为真时半透明显示
		float alpha;
		// Alpha is set on every bind in both cases because a recycled row keeps its last value; a
		// row dimmed to 0.3 must return to 1.0 when reused for another account.
		if (info.isVisible()) {
			alpha = 0.3f;
		} else {
			alpha = 1.0f;
		}
		holder.userPic.setAlpha(alpha);
		holder.nameLayout.setAlpha(alpha);
		holder.userId.setAlpha(alpha);
		holder.rightIcon.setAlpha(alpha);

		// The nameplate branch takes priority over every VIP icon; it also reports a stat with the
		// vip type derived from getHeight(), the rank, and the subtitle passed through
		// parseIntOrDefault with default -1.
		if (NameplateImageLoader.isNameplateEnabled() && NameplateImageLoader.hasNameplateUrl(info)) {
			holder.vipImage.setVisibility(View.VISIBLE);
			holder.userName.setMaxWidth(SystemUtils.dipToPx(150f));
			NameplateImageLoader.loadNameplate(info, Glide.with(context), holder.vipImage);
			PlateStatReporter.report(315113,
					PlateStatReporter.toVipType(info.getHeight()),
					info.getRank(),
					StringUtils2.parseIntOrDefault(info.getSubtitle(), -1));
		} else {
			//设置vip标识
			if (VipPrivilegeChecker.hasFlag16(info.getHeight())) {
				// Within flag16 on getHeight(), flag16Secondary on getSortIndex() picks the year
				// icon. The else-if chain below is ordered, so the getSortIndex() year checks
				// outrank the plain getHeight() flags: a row with both flag8Secondary and flag1
				// gets the year VIP icon.
				if (VipPrivilegeChecker.hasFlag16Secondary(info.getSortIndex())) {
					showStatusIcon(holder.userName, holder.vipImage, VipIconHelper.getSsignYearVipIcon());
				} else {
					showStatusIcon(holder.userName, holder.vipImage, VipIconHelper.getSsignVipIcon());
				}
			} else if (VipPrivilegeChecker.hasFlag8Secondary(info.getSortIndex())) {
				showStatusIcon(holder.userName, holder.vipImage,VipIconHelper.getSignYearVipIcon());
			} else if (VipPrivilegeChecker.hasFlag1Secondary(info.getSortIndex())) {
				showStatusIcon(holder.userName, holder.vipImage,VipIconHelper.getSignYearMusicPacIcon());
			} else if (VipPrivilegeChecker.hasFlag8(info.getHeight())) {
				showStatusIcon(holder.userName, holder.vipImage,VipIconHelper.getSignVipIcon());
			} else if (VipPrivilegeChecker.hasFlag1(info.getHeight())) {
				showStatusIcon(holder.userName, holder.vipImage,VipIconHelper.getSignMusicPacIcon());
			} else if ((info.getWidth() > 0)) {
				if (info.getWidth() == 1) {
					showStatusIcon(holder.userName, holder.vipImage,VipIconHelper.getSignVipIcon());
				} else {
					showStatusIcon(holder.userName, holder.vipImage,VipIconHelper.getSignMusicPacIcon());
				}
			} else {
				//没，则隐藏图标
				holder.vipImage.setVisibility(View.GONE);
			}
			// clearNameplate is called on the icon view whichever icon was picked, including the
			// hidden case, because a recycled row may have come from the nameplate branch.
			NameplateImageLoader.clearNameplate(holder.vipImage, true);
		}
		return convertView;
	}
	
	public void dismissProgress() {
		if (SwordSwitches.switches1!=null&&SwordProxy.proxy0Arg(this,38637526370315L).isSupported) {
			return;
		}
		// A null or hidden dialog makes this a no-op, and any exception from dismiss is swallowed
		// so the result handlers that call it always finish.
		if (progressDialog!=null&&progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Holds the views found once per inflated row; getView stores it as the row's tag so it can
	 * rebind without findViewById.
	 */
	public class ViewHolder {
		// 名称部分
		ViewGroup nameLayout;
		ImageView userPic;
		TextView userName;
		TextView userId;
		AnimateImageView vipImage;
		ImageView rightIcon;
	}

	/**
	 * Returns the live list element, the same object a successful unbind removes.
	 */
	@Override
	public NameplateData getItem(int position) {
		if (SwordSwitches.switches1!=null) {
			SwordProxyResult proxyResult=SwordProxy.proxy1Arg(Integer.valueOf(position),this,38646116304909L);
			if (proxyResult.isSupported) {
				return (NameplateData) proxyResult.result;
			}
		}
		return accounts.get(position);
	}

	/**
	 * Chooses the protocol for a later unbind; the value is read when the request runs on the IO
	 * thread, not when the listener is created.
	 */
	public void setUnbindInfo(DetailInfo unbindInfo) {
		if (SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(unbindInfo,this,38607461598732L).isSupported) {
			return;
		}
		this.unbindInfo = unbindInfo;
	}

	/**
	 * The dialog is neither cancelable nor closable by an outside touch, so the user waits until a
	 * result path dismisses it.
	 */
	public void showWaitingDialog(){
		if (SwordSwitches.switches1!=null&&SwordProxy.proxy0Arg(this,38628936435721L).isSupported) {
			return;
		}
		showProgress(false,false,context.getString(R.string.waiting));
	}

	/**
	 * 解绑按钮事件
	 */
	public void onUnbindClick(NameplateData info, int position, View view){
		if (SwordSwitches.switches1!=null&&SwordProxy.proxy3Arg(info,Integer.valueOf(position),view,this,38616051533326L).isSupported) {
			return;
		}
		// A new listener is built for each click and invoked directly, so it binds the account and
		// its position as they are at this moment.
		new UnbindClickListener(info,position).onClick(view);
	}

	/**
	 * Holds the account and the list position captured when it was built; the success path removes
	 * the element at that position, so the list order must not change before the reply arrives.
	 */
	public class UnbindClickListener implements View.OnClickListener {

		NameplateData account;
		int position;
		/**
		 * Stays null unless the context is an AbsFrameworkActivity; when set, failure messages go
		 * through it instead of ToastUtil, and success calls markSucceeded.
		 */
		LoadInfo2 callback = null;

		public UnbindClickListener(NameplateData account, int position) {
			this.account = account;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The mobile is masked by keeping the first three and last four digits of each run of
			// eleven, so 12345678901 becomes 123****8901; the account's getIconUrl() text is shown
			// as the name.
			new MessageDialog.Builder(context).setCancelable(false)
					.setMessage("解绑后，手机号".concat(mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")).concat("将无法登录此账号(").concat(account.getIconUrl().concat(")，确认解绑？")))
					.setNegativeHint("取消").setPositiveHint("解绑")
					.setCanceledOnTouchOutside(false).setOnDialogClickListener(new OnPopDialogClickListener() {

						@Override
						public void onPositiveClick() {
							// On a legacy special device without the ad-free flag, the default
							// dialog replaces the whole unbind.
							if (SystemUtils.isLegacySpecialDevice(context) && !AdConfig.isAdFreeUser()) {
								SystemUtils.showDefaultDialog(context);
							} else {
								// Refuses when the list has one row or fewer, because unbinding
								// would leave the number with no account to log into.
								if(getCount()<=1){
									ToastUtil.show(context, "解绑后无法登录任何账号，再考虑考虑吧！");
									return;
								}
								if(context instanceof AbsFrameworkActivity){
									callback = LoadInfoReporter.obtainFallbackSettings().setActivity((AbsFrameworkActivity) context).build();
								}
								showWaitingDialog();
								new WidgetTraceTask(Function2Part1.UNBIND_CONFIRM);
								// Observable.just(null) starts the chain; the first observeOn
								// moves the map step, which does a blocking network request and
								// body read, onto the IO scheduler, and the second brings the
								// reply back to the main thread for UI work.
								Observable.just(null)
										.observeOn(Schedulers.io())
										.map(new Func1<Object, String>() {
											@Override
											public String call(Object o) {
												if (SwordSwitches.switches1!=null) {
													SwordProxyResult proxyResult=SwordProxy.proxy1Arg(o,this,38732015652361L);
													if (proxyResult.isSupported) {
														return (String) proxyResult.result;
													}
												}
												String body = null;

												ResponseBody responseBody;
												// Uses the Auto protocol when unbindInfo is
												// selected, with badgeText passed through
												// parseIntOrDefault with default 2; otherwise uses
												// V3 with the adapter's login fields. Both pass the
												// row's subtitle through parseLongOrZero.
												if(unbindInfo!=null&&unbindInfo.selected){
													responseBody = new UnbindMobileProtocolAuto().unbindMobile(unbindInfo.name,
															unbindInfo.subtitle,unbindInfo.iconUrl,unbindInfo.description,
															StringUtils2.parseIntOrDefault(unbindInfo.badgeText,2),NumberParser.parseLongOrZero(account.getSubtitle()));
												}else {
													responseBody = new UnbindMobileProtocolV3().requestUnbind(loginType, mobile, token,
															NumberParser.parseLongOrZero(account.getSubtitle()));
												}
												// A null response or a failed body read leaves body
												// null, and the subscriber treats that as a failure.
												if (responseBody != null) {
													try {
														body = responseBody.string();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												return body;
											}
										})
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(new Action1<String>() {
											@Override
											public void call(String resJson) {
												if (SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(resJson,this,38594576696841L).isSupported) {
													return;
												}
												// A null or empty reply gives a failure message and
												// dismisses the dialog, and nothing is removed.
												if (TextUtils.isEmpty(resJson)) {
													if(callback!=null){
														callback.showFailureToast("解绑失败");
													}else{
														ToastUtil.show(context, "解绑失败");
													}
													dismissProgress();
													return;
												}
												try {
													JSONObject obj = new JSONObject(resJson);
													// Only status 1 counts as success; for any other
													// status the data field becomes the error text,
													// falling back to 解绑失败 (unbind failed) when it is
													// empty.
													if (obj.optInt("status") == 1) {
														if(callback!=null){
															callback.markSucceeded();;
														}
														ToastUtil.show(context, "解绑成功");
														// The row is removed before notifyDataSetChanged so
														// the list redraws without it, and
														// AccountUnbindEvent is posted only after the list
														// has changed.
														accounts.remove(position);
														notifyDataSetChanged();
														new WidgetTraceTask(Function2Part1.UNBIND_SUCCESS);
														EventBus.getDefault().post(new AccountUnbindEvent());
													} else {
														String msg = obj.optString("data");
														if (StringUtils2.isEmpty(msg)) {
															if(callback!=null){
																callback.showFailureToast("解绑失败");
															}else {
																ToastUtil.show(context, "解绑失败");
															}
														} else {
															if(callback!=null){
																callback.showFailureToast(msg);
															}else {
																ToastUtil.show(context, msg);
															}
														}
													}
												} catch (JSONException e) {
													e.printStackTrace();
													if(callback!=null){
														callback.showFailureToast("解绑失败");
													}else {
														ToastUtil.show(context, "解绑失败");
													}
												}
												// Reached after the success, non-1 status and JSON
												// error cases alike.
												dismissProgress();
											}
										}, new Action1<Throwable>() {
											@Override
											public void call(Throwable throwable) {
												// Handles any error the chain signals; it gives a
												// failure message and dismisses the dialog, so the
												// non-cancelable wait does not stay open.
												throwable.printStackTrace();
												if(callback!=null){
													callback.showFailureToast("解绑失败");
												}else {
													ToastUtil.show(context, "解绑失败");
												}
												dismissProgress();
											}
										});
							}
						}

						@Override
						public void onNegativeClick() {
							// Cancel sends no request and changes no state here.
							if (SwordSwitches.switches1!=null&&SwordProxy.proxy0Arg(this,38701950880778L).isSupported) {
								return;
							}
						}

						@Override
						public void onOptionClick(OptionRow option) {
							if (SwordSwitches.switches1!=null&&SwordProxy.proxy1Arg(option,this,38697655913481L).isSupported) {
								return;
							}
						}
					}).build().show();
		}
	}

	/**
	 * Only delegates to BaseAdapter; the unbind success path calls it after removing a row.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
