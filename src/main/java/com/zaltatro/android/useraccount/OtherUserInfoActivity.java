/*
 * Shows another user's profile from a uid and an optional guest entity passed in the launch
 * intent. Loading runs on a handler bound to the work looper, and every view change runs on a
 * handler bound to the main looper. init wires the views and both handlers, then
 * requestPrivateInfo queues MSG_GET_USER_PRIVATE_INFO. loadGuestInfo converts the guest entity,
 * and sendUserInfoResult copies or fetches the profile and posts success or failure to uiHandler.
 * On success the optional music-age, interest and job rows are filled, nicknames and avatars are
 * bound and the content replaces the loading bar; on failure a refresh bar appears whose button
 * restarts the same request.
 */
package com.zaltatro.android.useraccount;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account3.MusicAgeUtils;
import app.user.CommonEnvManager;
import com.bumptech.glide.Glide;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.widget.KGTagListView;
import com.zaltatro.common.R;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.userCenter.UserProfileInfo;
import com.zaltatro.common.userCenter.protocol.UserGradeProtocol;
import com.zaltatro.common.userCenter.protocol.UserInfoProtocol;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGArcNetWorkImageview;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class OtherUserInfoActivity extends KGSwipeBackActivity{

	// Intent extra keys read in init: a long uid that defaults to -1 when absent, and a parcelable
	// GuestUserInfoEntity.
	public static final String EXTRA_USER_ID = "uid";
	public static final String EXTRA_USER_INFO_ENTITY = "user_info";
	
	// 5001 is handled by PrivateInfoHandler on the work looper; the 600x codes are handled by
	// UserInfoHandler on the main looper.
	public static final int MSG_GET_USER_PRIVATE_INFO = 5001;
	public static final int MSG_GET_USER_PRIVATE_INFO_SUCCESS = 6001;
	public static final int MSG_GET_USER_PRIVATE_INFO_FAIL = 6002;
	public static final int MSG_UPDATE_USER_INTEREST_TAG = 6005;
	
	long uid;
	GuestUserInfoEntity guestInfo;
	// Rendered by fillInterestTags; initViewData shows the interest row only when this list is
	// non-empty.
	private ArrayList<String> interestTags = new ArrayList<String>();
	private KGArcNetWorkImageview tAvatarView;
	private KGArcNetWorkImageview kAvatarView;
	private KGArcNetWorkImageview cAvatarView;
	private TextView tNicknameView;
	private TextView kNicknameView;
	private TextView cNicknameView;
	private RelativeLayout fxCardLayout;
	private RelativeLayout changCardLayout;
	private View fxLine;
	private View ktvLine;
	private TextView musicAgeView;
	private LinearLayout interestContainer;
	private LinearLayout userInfoLayout;
	TextView accountIdView;
	KGTagListView interestTagList;
	View mainInfoContainer;
	Button refreshButton;
	// Read on load failure: when true, a refresh-failure toast is shown, the progress dialog is
	// dismissed and the flag is reset.
	boolean refreshing = false;
	private LinearLayout refreshBar;
	View loadingBar;
	// Set only by loadGuestInfo from guestInfo and read by initViewData.
	UserPrivateInfoResultInfo privateInfo;
	Handler workHandler;
	Handler uiHandler;
	View jobLine;
	View interestLine;
	View musicAgeLayout;
	LinearLayout jobContainer;
	TextView jobView;
	LoadResult loadResult;
	UserProfileInfo userInfoResult;
	
	// Work-looper handler that holds the activity weakly, so a queued message does not keep the
	// activity alive and is dropped once the reference is cleared.
	static class PrivateInfoHandler extends SafeHandler{

		WeakReference<OtherUserInfoActivity> activityRef;

		public PrivateInfoHandler(Looper looper,
				OtherUserInfoActivity activity) {
			super(looper);
			activityRef = new WeakReference<OtherUserInfoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OtherUserInfoActivity activity = activityRef.get();
			if(activity == null)
				return;
			switch (msg.what) {
				// Runs the whole load, meaning the entity conversion and the profile copy or
				// fetch, on this handler's looper.
				case MSG_GET_USER_PRIVATE_INFO:
					activity.loadGuestInfo();
					break;
				// Grade lookup for the logged-in user; fetchPrivateInfo reports its outcome back
				// to uiHandler as 6009 or 6010.
				case 6008:
					activity.fetchPrivateInfo(CommonEnvManager.getUserId());
					break;
				default:
					break;
			}
		}
	}
	
	// Main-looper handler for everything that touches views, using the same weak-reference rule as
	// PrivateInfoHandler.
	static class UserInfoHandler extends SafeHandler{

		WeakReference<OtherUserInfoActivity> activityRef;

		public UserInfoHandler(Looper looper, OtherUserInfoActivity activity) {
			super(looper);
			activityRef = new WeakReference<OtherUserInfoActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OtherUserInfoActivity activity = activityRef.get();
			if (activity == null)
				return;
			switch (msg.what) {
				case MSG_GET_USER_PRIVATE_INFO_SUCCESS:
					LoadResult lr = (LoadResult) msg.obj;
					// initViewData dereferences privateInfo, guestInfo and the views found in
					// initViewRefs, so all of them must be set before this message arrives.
					activity.loadResult = lr;
					activity.initViewData();
					activity.bindUserInfo(lr.userInfo);
					activity.mainInfoContainer.setVisibility(View.VISIBLE);
					activity.loadingBar.setVisibility(View.GONE);
					activity.getRefreshBar().setVisibility(View.GONE);
					break;
				case MSG_GET_USER_PRIVATE_INFO_FAIL:
					// The toast and dialog dismissal apply only to a failure during a refresh; the
					// refresh bar is shown in every failure case.
					if(activity.refreshing){
						activity.showToast("刷新失败");
						activity.refreshing = false;
						activity.dismissProgressDialog();
					}
					activity.mainInfoContainer.setVisibility(View.GONE);
					activity.loadingBar.setVisibility(View.GONE);
					activity.getRefreshBar().setVisibility(View.VISIBLE);
					break;

				case 6009:
					activity.dismissProgressDialog();
					break;
				case 6010:
					activity.dismissProgressDialog();
					activity.showFailToast("数据加载失败,请稍后再试!");
					break;
					case MSG_UPDATE_USER_INTEREST_TAG:
						// Resizes the interest row to the tag list's reported content height. For
						// example, arg1 = 240 makes the container 240 px tall. Both the row and
						// its parent are then relaid out and redrawn so the new height shows at
						// once.
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.getInterestContainer().getLayoutParams();
						params.height = msg.arg1;
						params.gravity = Gravity.CENTER_VERTICAL;
						if(DebugLog.debugEnabled){
							DebugLog.logInfoWithStack("userinfo", msg.arg1+"");
						}
						activity.getInterestContainer().setLayoutParams(params);
						activity.getInterestContainer().requestLayout();
						activity.getUserInfoLayout().requestLayout();
						activity.getInterestContainer().invalidate();
						activity.getUserInfoLayout().invalidate();
						break;
				default:
					break;
			}
		}
	}
	
	// Pairs the two halves of one successful load: privateInfo is filled by loadGuestInfo, and
	// userInfo is filled by sendUserInfoResult just before it posts success.
	public class LoadResult{
		UserProfileInfo userInfo;
		UserPrivateInfoResultInfo privateInfo;
	}
	
	private void bindUserInfo(UserProfileInfo pi){
		// Like the other guarded methods, this returns early when SwordSwitches.switches2 is set
		// and the proxy reports the call as supported, skipping the rest of the body.
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(pi, this, 105965433169431L).isSupported) {
			return;
		}
		// Only status code 1 counts as a valid profile; any other code, or null, leaves the views
		// unchanged.
		if(pi != null && pi.getStatusCode() == 1){
			tNicknameView.setText(pi.gettNickname());
			kNicknameView.setText(pi.getFxNickname());
			cNicknameView.setText(pi.getChangNickname());
			// Each secondary card and its divider line are shown only when that nickname is
			// non-empty. For example, an empty fx nickname hides both fxCardLayout and fxLine.
			if(TextUtils.isEmpty(pi.getFxNickname())){
				fxCardLayout.setVisibility(View.GONE);
				fxLine.setVisibility(View.GONE);
			}else{
				fxCardLayout.setVisibility(View.VISIBLE);
				fxLine.setVisibility(View.VISIBLE);
			}
			if(TextUtils.isEmpty(pi.getChangNickname())){
				changCardLayout.setVisibility(View.GONE);
				ktvLine.setVisibility(View.GONE);
			}else{
				changCardLayout.setVisibility(View.VISIBLE);
				ktvLine.setVisibility(View.VISIBLE);
			}
			
			// Glide shows the default user icon in each avatar until its picture is loaded.
			Glide.with(this).load(pi.gettPic())
					.placeholder(R.drawable.icon_user_image_default).into(tAvatarView);
			Glide.with(this).load(pi.getFxPic())
					.placeholder(R.drawable.icon_user_image_default).into(kAvatarView);
			Glide.with(this).load(pi.getChangPic())
					.placeholder(R.drawable.icon_user_image_default).into(cAvatarView);
		}
	}
	
	private void loadGuestInfo(){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105995497941014L).isSupported) {
			return;
		}
		// Without a guest entity, privateInfo keeps its previous value, which is null on the first
		// load and leads to the failure message.
		if(guestInfo != null)
			privateInfo = toPrivateInfo(guestInfo);
		// toPrivateInfo always marks its result successful, so a present guest entity always
		// reaches sendUserInfoResult.
		if(privateInfo != null && privateInfo.isSuccess()){
			LoadResult lr = new LoadResult();
			lr.privateInfo = privateInfo;
			sendUserInfoResult(lr);
		}else
			uiHandler.sendEmptyMessage(MSG_GET_USER_PRIVATE_INFO_FAIL);
	}

	private void sendUserInfoResult(LoadResult lr){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(lr, this, 106004087876112L).isSupported) {
			return;
		}
		// Cleared first so that a result from an earlier load cannot pass the status check below.
		userInfoResult = null;
		// With a guest entity, the profile is copied field by field and forced to status 1, so
		// this branch cannot fail. Otherwise UserInfoProtocol is queried for uid, and the returned
		// status decides success.
		if(guestInfo != null){
			userInfoResult = new UserProfileInfo();
			userInfoResult.settNickname(guestInfo.gettNickname());
			userInfoResult.settPic(guestInfo.gettPic());
			userInfoResult.setFxNickname(guestInfo.getFxNickname());
			userInfoResult.setFxPic(guestInfo.getFxPic());
			userInfoResult.setChangNickname(guestInfo.getChangNickname());
			userInfoResult.setChangPic(guestInfo.getChangPic());
			userInfoResult.setStatusCode(1);
		}else{
			UserInfoProtocol userInfoProtocol = new UserInfoProtocol();
			userInfoResult = userInfoProtocol.getUserInfo(uid, 1, 0);
		}
		if (userInfoResult == null || userInfoResult.getStatusCode() != 1) {
			uiHandler.sendEmptyMessage(MSG_GET_USER_PRIVATE_INFO_FAIL);
		} else {
			// The LoadResult travels as msg.obj to UserInfoHandler, which passes its userInfo to
			// bindUserInfo.
			Message msg = new Message();
			msg.what = MSG_GET_USER_PRIVATE_INFO_SUCCESS;
			lr.userInfo = userInfoResult;
			msg.obj = lr;
			uiHandler.sendMessage(msg);
		}
	}
	
	// Fetches grade info for any uid, but has side effects only for the logged-in user. Status 1
	// caches info.toString() in DefaultPrefs under that user id and posts 6009; any other status
	// posts 6010. Both messages dismiss the progress dialog, and 6010 also shows a failure toast.
	private UserGradeProtocol.GradeInfo fetchPrivateInfo(long uid) {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(uid, this, 106008382843409L);
			if (result.isSupported) {
				return (UserGradeProtocol.GradeInfo) result.result;
			}
		}
		UserGradeProtocol proocal = new UserGradeProtocol();
		UserGradeProtocol.GradeInfo info = proocal.getGradeInfo(uid);
		if (uid == CommonEnvManager.getUserId()) {
			if (info.status == 1) {
				DefaultPrefs.getInstance()
						.setUserGradeData(CommonEnvManager.getUserId(),info.toString());
				
				// Removing before sending keeps at most one pending copy of each message when
				// fetches finish in quick succession.
				uiHandler.removeMessages(6009);
				uiHandler.sendEmptyMessage(6009);
			} else {
				uiHandler.removeMessages(6010);
				uiHandler.sendEmptyMessage(6010);
			}
		}
		return info;
	}
	
	private void initRefreshButton(){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105982613039123L).isSupported) {
			return;
		}
		// Starts in the loading state with content hidden. These views are looked up here because
		// showRefreshView and both failure and success handling use them.
		mainInfoContainer = findViewById(com.zaltatro.android.R.ViewIdResources.kg_user_main_info_container);
		loadingBar = findViewById(com.zaltatro.android.R.ViewIdResources.loading_bar);
		loadingBar.setVisibility(View.VISIBLE);
		mainInfoContainer.setVisibility(View.GONE);
		refreshBar = (LinearLayout) findViewById(com.zaltatro.android.R.ViewIdResources.refresh_bar);
        refreshButton = (Button) findViewById(com.zaltatro.android.R.ViewIdResources.btn_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		// When offline, a network error toast is shown and nothing loads. When online but
        		// the net-mode check fails, the net-mode dialog is shown instead of loading.
        		if(!SystemUtils.isNetworkConnected(getActivity())){
        			showToast(R.string.network_error);
        			return;
        		}
            	
            	if (!CommonEnvManager.checkNetMode() && SystemUtils.isNetworkConnected(getActivity())) {
    				SystemUtils.showNetModeDialog(OtherUserInfoActivity.this);
                    return;
    			}
            	// Swaps the refresh bar for the loading bar before queuing, matching the loading
            	// state that initRefreshButton sets at startup.
            	getRefreshBar().setVisibility(View.GONE);
            	loadingBar.setVisibility(View.VISIBLE);
            	requestPrivateInfo();
            }
        });
	}
	
	private void initHandlers(){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105956843234837L).isSupported) {
			return;
		}
		// Must run before requestPrivateInfo, which posts to workHandler, because every load
		// result is reported through uiHandler.
		uiHandler = new UserInfoHandler(getMainLooper(), this);
		workHandler = new PrivateInfoHandler(getWorkLooper(), this);
	}
	
	private void initViewRefs(){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105952548267540L).isSupported) {
			return;
		}
		((View) findViewById(com.zaltatro.android.R.ViewIdResources.userOtherGrade_tv).getParent()).setVisibility(View.GONE);
		tNicknameView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.t_nickname);
		kNicknameView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.k_nickname);
		cNicknameView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.c_nickname);
		fxCardLayout = (RelativeLayout) findViewById(com.zaltatro.android.R.ViewIdResources.kg_userinfo_fx_card_layout);
		changCardLayout = (RelativeLayout) findViewById(com.zaltatro.android.R.ViewIdResources.kg_userinfo_chang_card_layout);
		fxLine = findViewById(com.zaltatro.android.R.ViewIdResources.kg_fx_line);
		ktvLine = findViewById(com.zaltatro.android.R.ViewIdResources.kg_ktv_line);
		tAvatarView = (KGArcNetWorkImageview) findViewById(com.zaltatro.android.R.ViewIdResources.t_avatar);
		kAvatarView = (KGArcNetWorkImageview) findViewById(com.zaltatro.android.R.ViewIdResources.k_avatar);
		cAvatarView = (KGArcNetWorkImageview) findViewById(com.zaltatro.android.R.ViewIdResources.c_avatar);
		tAvatarView.setShowPressedEffect(false);
		kAvatarView.setShowPressedEffect(false);
		cAvatarView.setShowPressedEffect(false);
		accountIdView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.kg_other_userinfo_account_id);
        jobView = (TextView) findViewById(com.zaltatro.android.R.ViewIdResources.modify_user_tv_job);
        musicAgeView = (TextView)findViewById(com.zaltatro.android.R.ViewIdResources.modify_user_tv_musicage);
        interestTagList = (KGTagListView) findViewById(com.zaltatro.android.R.ViewIdResources.modify_user_interest_tagList);

		userInfoLayout = (LinearLayout) findViewById(com.zaltatro.android.R.ViewIdResources.user_info_layout);
        musicAgeLayout = findViewById(com.zaltatro.android.R.ViewIdResources.modify_user_musicage_layout);
        interestContainer = (LinearLayout) findViewById(com.zaltatro.android.R.ViewIdResources.modify_user_interest_container);
        jobContainer = (LinearLayout) findViewById(com.zaltatro.android.R.ViewIdResources.modify_user_job_container);
        jobLine = findViewById(com.zaltatro.android.R.ViewIdResources.modify_user_job_line);
        interestLine = findViewById(com.zaltatro.android.R.ViewIdResources.modify_user_interest_line);
	}

	private void initInterestTagCallback() {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105978318071826L).isSupported) {
			return;
		}
		// Forwards each content-height report from the tag list through uiHandler, so the
		// container resize is applied on the main looper as its own message.
		interestTagList.setCallBack(new KGTagListView.CallBack() {
			@Override
			public void onContentHeightChanged(int layoutHeight) {
				if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(layoutHeight, this, 107601815733780L).isSupported) {
					return;
				}
				Message msg = uiHandler.obtainMessage();
				msg.what = MSG_UPDATE_USER_INTEREST_TAG;
				msg.arg1 = layoutHeight;
				uiHandler.sendMessage(msg);
			}
		});
	}
	
	// Converts the guest entity into the private-info shape that initViewData reads.
	private UserPrivateInfoResultInfo toPrivateInfo(GuestUserInfoEntity entity){
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entity, this, 105999792908311L);
			if (proxyResult.isSupported) {
				return (UserPrivateInfoResultInfo) proxyResult.result;
			}
		}
		UserPrivateInfoResultInfo result = new UserPrivateInfoResultInfo();
		result.setUserId(String.valueOf(entity.getUserid()));
		// Times are converted only when both are present, since music age needs the pair. Each
		// time must parse as a long, or Long.parseLong throws NumberFormatException.
		if(!TextUtils.isEmpty(entity.getRegTime()) && !TextUtils.isEmpty(entity.getServertime())){
			result.setRegTime(DateUtils2.format(
					Long.parseLong(entity.getRegTime()),
					"yyyy-MM-dd HH:mm:ss"));
			result.setServerTime(DateUtils2.format(
					Long.parseLong(entity.getServertime()),
					"yyyy-MM-dd HH:mm:ss"));
		}
		// An empty hobby or occupation leaves that field unset in the result rather than setting
		// it to an empty string.
		if(!TextUtils.isEmpty(entity.getHobby()))
			result.setHobby(entity.getHobby());
		if(!TextUtils.isEmpty(entity.getOccupation()))
			result.setOccupation(entity.getOccupation());
		
		result.setSuccess(true);
		return result;
	}
	
	private void requestPrivateInfo(){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105991202973717L).isSupported) {
			return;
		}
		// A guest entity needs no profile fetch, so the net-mode check only blocks loads without
		// one. The user then sees the net-mode dialog and the refresh bar.
		if (guestInfo == null && !CommonEnvManager.checkNetMode() && SystemUtils.isNetworkConnected(this)) {
			SystemUtils.showNetModeDialog(this);
			showRefreshView();
			return;
		}
		// Remove-then-send merges repeated requests, such as the initial load plus a quick refresh
		// tap, into one queued load.
		workHandler.removeMessages(MSG_GET_USER_PRIVATE_INFO);
		workHandler.sendEmptyMessage(MSG_GET_USER_PRIVATE_INFO);
	}

	private void fillInterestTags() {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105974023104529L).isSupported) {
			return;
		}
		// Clearing first makes repeated calls replace the tags rather than append duplicates.
		interestTagList.clearTags();
		for (int i = 0; i < interestTags.size(); i++) {
			interestTagList.addTag(interestTags.get(i));
		}
		interestTagList.requestRelayout();
	}
	
	private void init(){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105948253300243L).isSupported) {
			return;
		}
		// A missing uid only triggers a toast; loading still proceeds, and it can succeed when a
		// guest entity supplies the data.
		uid = getIntent().getLongExtra(EXTRA_USER_ID, -1);
		guestInfo = getIntent().getParcelableExtra(EXTRA_USER_INFO_ENTITY);
		if(uid == -1){
			showToast("请传入正确的uid");
		}		
		enableTitleDelegate(null);
		initDelegates();
		getTitleDelegate().setTitle("查看资料");
		getTitleDelegate().setMenuVisible(false);
		getTitleDelegate().setSearchVisible(false);
		getTitleDelegate().setShareVisible(false);
		getTitleDelegate().setBackIconResource(R.drawable.comm_titlebar_back_selector);
		// Order matters: the refresh and loading views come first because showRefreshView needs
		// them. The handlers come next because requestPrivateInfo posts to workHandler. The view
		// refs are found before the request is made.
		initRefreshButton();
		initHandlers();
		initViewRefs();
		requestPrivateInfo();
	}
	
	private void showRefreshView(){
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105986908006420L).isSupported) {
			return;
		}
		mainInfoContainer.setVisibility(View.GONE);
    	loadingBar.setVisibility(View.GONE);
    	refreshBar.setVisibility(View.VISIBLE);
	}

	private LinearLayout getInterestContainer() {
		return interestContainer;
	}

	private LinearLayout getUserInfoLayout() {
		return userInfoLayout;
	}

	private LinearLayout getRefreshBar() {
		return refreshBar;
	}

	// Fills the three optional rows from privateInfo and interestTags. When guestInfo's visibility
	// flag is false, all three rows are hidden regardless of their data; otherwise each row is
	// shown only if it has content.
	public void initViewData() {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105961138202134L).isSupported) {
			return;
		}
        boolean isEmptyJobInfo = true;
        boolean isEmptyInterestTags = true;
        boolean isEmptyMusicAge = true;

        if (!TextUtils.isEmpty(privateInfo.getUserId())) {
            accountIdView.setText(String.valueOf(privateInfo.getUserId()));
        }

        // 音乐年龄组件
        if (!guestInfo.getIsInFoVisible()) {
            musicAgeLayout.setVisibility(View.GONE);
        } else {
            // Music age needs both times. For example, a registration time with an empty server
            // time leaves isEmptyMusicAge true and hides the row.
            if (!TextUtils.isEmpty(privateInfo.getServerTime()) && !TextUtils.isEmpty(privateInfo.getRegTime())) {
                musicAgeView.setText(MusicAgeUtils.formatMusicAge(privateInfo.getRegTime(), privateInfo.getServerTime()));
                isEmptyMusicAge = false;
            }

            if (isEmptyMusicAge) {
                musicAgeLayout.setVisibility(View.GONE);
            } else {
                musicAgeLayout.setVisibility(View.VISIBLE);
            }
        }

		// 兴趣标签组件
        if (!guestInfo.getIsInFoVisible()) {
            interestContainer.setVisibility(View.GONE);
            interestLine.setVisibility(View.GONE);
        } else {
            // The height callback is attached only when tags exist, so resize messages come only
            // from a populated list.
            if (interestTags.size() > 0) {
                initInterestTagCallback();
                fillInterestTags();
                isEmptyInterestTags = false;
            }

            if (isEmptyInterestTags) {
                interestContainer.setVisibility(View.GONE);
                interestLine.setVisibility(View.GONE);
            } else {
                interestContainer.setVisibility(View.VISIBLE);
                interestLine.setVisibility(View.VISIBLE);
            }
        }

        // 兴趣职业组件
        if (!guestInfo.getIsInFoVisible()) {
            jobContainer.setVisibility(View.GONE);
            jobLine.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(privateInfo.getOccupation())) {
                jobView.setText(privateInfo.getOccupation());
                isEmptyJobInfo = false;
            }

            if (isEmptyJobInfo) {
                jobContainer.setVisibility(View.GONE);
                jobLine.setVisibility(View.GONE);
            } else {
                jobContainer.setVisibility(View.VISIBLE);
                jobLine.setVisibility(View.VISIBLE);
            }
        }
	}

	// Treats null, "" and the literal "null" in any letter case, such as "NULL", as empty.
	// Whitespace such as " " counts as non-empty.
	public boolean isEmpty(String info) {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(info, this, 106012677810706L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (TextUtils.isEmpty(info)) {
			return true;
		} else if ("null".equalsIgnoreCase(info)) {
			return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 105943958332946L).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// Must come before init, since every findViewById call in init's chain searches this
		// layout.
		setContentView(com.zaltatro.android.R.layout.other_user_info_activity);
		init();
	}
	
	@Override
	public void onDestroy() {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 106016972778003L).isSupported) {
			return;
		}
		super.onDestroy();
		// uiHandler is null when initHandlers was skipped. Clearing its queue stops pending
		// success, failure or resize messages from touching views after destruction.
		if(uiHandler != null)
			uiHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void onSkinAllChanged() {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 105969728137232L).isSupported) {
			return;
		}
		super.onSkinAllChanged();
	}
}
