/*
 * Models a group-invite notification and the steps to answer it. parse reads the group id, name,
 * image, inviter, optional template content and a stored extraDone outcome from the message JSON,
 * and the constructor turns that outcome into mApplyState, which getOperations maps to either the
 * reject/join pair or one finished label. joinJudge does the network work (member lookup, invite
 * reply, and a direct join in one check mode), writes outcomes back into the stored message
 * through updateMsg, and returns an RE_ code. dealWithResult then maps that code to user feedback
 * using the mReplyEntity, mDetailEntity and mReJoinState that joinJudge left behind, so both must
 * run in that order on the same instance.
 */
package com.zaltatro.android.priribex.notify.entity;

import app.artist.CollectionUtils;

import app.stats.EasyTraceReporter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.alarm.store.AdConfig;

import app.chat.db.ChatCacheCleaner;

import app.context2.AppState;

import app.priribex.PriribexToast;

import app.priribex.protocol.PriribexDetailFetcher;

import app.priribex.protocol.PriribexInviteReplyRequest;

import app.priribex.protocol.PriribexInviteReplyRequest.InviteReplyResult;

import app.msgcenter4.MsgRules;

import app.plugin2.RouterManager;

import app.user.CommonEnvManager;

import com.zaltatro.android.priribex.PriribexNavigator;
import com.zaltatro.android.priribex.detail.PriribexBaseDetailEntity;
import com.zaltatro.android.priribex.kuqunchat.protocol.GroupMemberInfoProtocol;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.kuqunapp.bean.PriribexNetResult;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.util.ArrayList;
import java.util.List;

import priribex.PriribexMemberJoin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import player.state.PlaybackState;

/**
 * 入群邀请
 */
public class EntityInviteApplyGroup extends PriribexNotifyEntityBase {
	/**
	 * Key in the message JSON that holds the handled outcome; parse reads it and updateMsg writes
	 * it back, so the finished label survives a re-parse of the stored message.
	 */
	private static final String KEY_EXTRA_DONE = "extraDone";
	/**
	 * The EXTRA_DONE values 1 to 3 map one-to-one onto APPLY_STATE_ACC, REJ and JOINED in the
	 * constructor; any other value, including the 0 that optInt gives for a missing key, leaves
	 * the state unknown.
	 */
	private static final int EXTRA_DONE_ACC = 1;
	private static final int EXTRA_DONE_REJ = 2;
	private static final int EXTRA_DONE_JOINED = 3;

	/**
	 * RE_ codes are what joinJudge returns and what dealWithResult switches on; a code not listed
	 * there falls through the switch with no feedback and still returns 1.
	 */
	private static final int RE_DONE = 1;
	private static final int RE_NO_NETWORK = 3;
	// 其他邀请处理失败或数据出错
	private static final int RE_UNKNOWN = 5;
	private static final int RE_ALREADY_JOINED = 4;

	private static final int RE_ONLY_WIFI = 6;

	private static final int RE_REJECT_JOIN = 7;
	private static final int RE_STATUS_FAILED = 8;

	private PriribexBaseDetailEntity mDetailEntity;

	private InviteReplyResult mReplyEntity;

	/**
	 * Outcome of the direct join in joinJudge: RE_DONE when the join status is 1, otherwise the
	 * server errcode, with errcode 1 first rewritten to 0 so it cannot be mistaken for RE_DONE.
	 */
	private int mReJoinState = 0;
	private String mReJoinErrMsg = "";

	/**
	 * Built with true and shown as a pair while the state is unknown; the three labels below are
	 * built with false and each is shown alone once the invite is settled.
	 */
	private PriribexNotifyEntityBase.Operation mOperationYes = new Operation("立即加入", true) {

	};

	private PriribexNotifyEntityBase.Operation mOperationNo = new Operation("拒绝邀请", true) {
	};
	private PriribexNotifyEntityBase.Operation mOperationAcc = new Operation("已同意", false) {
	};
	private PriribexNotifyEntityBase.Operation mOperationRef = new Operation("已拒绝", false) {
	};
	private PriribexNotifyEntityBase.Operation mOperationJoined = new Operation("已加入", false) {
	};
	/**
	 * Drives getOperations; set by the constructor, updateWithEntity, and the deal methods after a
	 * reply.
	 */
	private int mApplyState = APPLY_STATE_UNKNOWN;
	private static final int APPLY_STATE_UNKNOWN = 0;
	private static final int APPLY_STATE_ACC = 1;
	private static final int APPLY_STATE_REJ = 2;
	private static final int APPLY_STATE_JOINED = 3;

	/**
	 * Captured when the entity is created; updateWithEntity compares the replier against this
	 * snapshot, not the current user id.
	 */
	private long mUserId = CommonEnvManager.getUserId();

	/**
	 * Cache for getTexts: once it is non-empty it is returned unchanged, so later name or content
	 * changes do not rebuild the text.
	 */
	private String[] mTexts;

	private int mExtraFieldDone;

	private int mGroupId;

	private long mInviterId;

	private String mGroupName;

	private String mGroupImg;

	/**
	 * Filled by getTexts; each int[] is a run of start/end offsets into the generated text.
	 */
	private List<int[]> mBlueRange;
	private String mContent;
	private List<EntitySysCustomTip.Placeholder> placeHolders;


	/**
	 * mExtraFieldDone is assigned only in parse and has no field initializer, so a value written
	 * during super(src) is not reset before this mapping; mApplyState does have an initializer and
	 * is reset to unknown first.
	 */
	public EntityInviteApplyGroup(MsgEntity src) {
		super(src);
		if (mExtraFieldDone == EXTRA_DONE_ACC) {
			mApplyState = APPLY_STATE_ACC;
		} else if (mExtraFieldDone == EXTRA_DONE_REJ) {
			mApplyState = APPLY_STATE_REJ;
		} else if (mExtraFieldDone == EXTRA_DONE_JOINED) {
			mApplyState = APPLY_STATE_JOINED;
		}
	}

	/**
	 * Maps a server error code to feedback; done says whether the user was accepting. For 3004,
	 * both branches mark the invite joined, and only the accepting branch opens the chat. The
	 * RE_ONLY_WIFI branch uses the server message only when it is non-empty, and every other code
	 * gets the generic network-error text.
	 */
	private void dealErrorCode(AbsFrameworkFragment fragment, int errorCode, boolean done, String errorMessage) {
		if (errorCode == 3004) {
			if (done) {
				showToast("已同意，正在进入直播间");
				openPriribexChatFragment(fragment);
			} else {
				showToast("无法拒绝，您已加入鱼团");
			}
			mApplyState = APPLY_STATE_JOINED;
		} else if (errorCode == 3011) {
			showToast("直播间未能正常使用");
		} else if (errorCode == 3012) {
			// Reports a trace event labelled as a full-group failure before passing the message
			// on.
			EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.XA).setSvar1("入团失败（成员已满）"));
			showToast("该鱼团已满员，请与主播联系哦");
		} else if (errorCode == 3031) {
			showToast("当前有其他人正在进行激活操作，请稍后再试");
		} else if (errorCode == RE_ONLY_WIFI && !TextUtils.isEmpty(errorMessage)) {
			showToast(errorMessage);
		} else {
			showToast("网络错误，请稍后重试");
		}
	}

	/**
	 * Does nothing when joinJudge produced no reply object.
	 */
	private void dealRejectResult(AbsFrameworkFragment fragment) {
		if (mReplyEntity != null) {
			if (mReplyEntity.isSuccess()) {
				mApplyState = APPLY_STATE_REJ;
				showToast("已拒绝");
			} else {
				dealErrorCode(fragment, mReplyEntity.getErrorCode(), false, mReplyEntity.errorMessage);
			}
		}
	}

	/**
	 * Returns 0 for the cases that only prompt the user (no network, unknown, the RE_ONLY_WIFI
	 * dialog) and 1 otherwise. For example, if the member lookup returned null, joinJudge gives
	 * RE_UNKNOWN, which shows the no-network toast and returns 0.
	 */
	private int dealWithResult(AbsFrameworkFragment fragment, boolean accept, int exceptionCode) {
		switch (exceptionCode) {
			case RE_DONE: {
				dealYesResult(fragment);
				break;
			}
			case RE_NO_NETWORK:
			case RE_UNKNOWN: {
				PriribexToast.showNoNetworkToast();
				return 0;
			}
			case RE_ALREADY_JOINED: {
				showToast(accept ? "您已加入鱼团" : "无法拒绝，您已加入鱼团");
				if (accept) {
					openPriribexChatFragment(fragment);
				}
				mApplyState = APPLY_STATE_JOINED;
				break;
			}
			case RE_ONLY_WIFI: {
				// joinJudge returns this code when AdConfig.isAdFreeUser() is false.
				SystemUtils.showDefaultDialog(fragment.getActivity());
				return 0;
			}
			case RE_REJECT_JOIN:{
				dealRejectResult(fragment);
				break;

			}
			case RE_STATUS_FAILED:{
				if(mReplyEntity!=null){
					// The reply came back unsuccessful, so its own error code and message decide
					// the feedback.
					dealErrorCode(fragment, mReplyEntity.getErrorCode(),accept, mReplyEntity.errorMessage);
				}
				break;
			}
		}
		return 1;
	}

	/**
	 * If the reply says the user joined, the invite is marked accepted and the chat opens.
	 * Otherwise it falls back to mDetailEntity fetched in joinJudge. With groupStatus 1 and
	 * checkMode 3 it uses the direct-join outcome, checkMode 4 refuses, and other modes open the
	 * verification page. groupStatus 2 reports a frozen room, and any other status does nothing.
	 */
	private void dealYesResult(AbsFrameworkFragment fragment) {
		if (mReplyEntity != null && mReplyEntity.getGroupInfo().isJoined()) {
			mApplyState = APPLY_STATE_ACC;
			showToast("鱼团加入成功");
			openPriribexChatFragment(fragment);
		} else {
			if (mDetailEntity == null) {
				return;
			}
			if (mDetailEntity.type > 0) {
				if (mDetailEntity.groupStatus == 1) {
					// 免验证模式下 joinJudge 已尝试直接入团
					if (mDetailEntity.checkMode == 3) {
						if (mDetailEntity.type > 0) {
							if (mReJoinState == RE_DONE) {
								mApplyState = APPLY_STATE_ACC;
								openPriribexChatFragment(fragment);
							} else {
								// mReJoinState here holds the raw server errcode, so an errcode of
								// 3012, for example, reaches the full-group branch of
								// dealErrorCode.
								dealErrorCode(fragment, mReJoinState, true, mReJoinErrMsg);
							}
						}
					} else if (mDetailEntity.checkMode == 4) {
						showToast("该直播间不允许任何人加入，暂不能加入");
					} else {
						openVerFragment(fragment);
					}
				} else if (mDetailEntity.groupStatus == 2) {
					showToast("该直播间已冻结，不能加入");
				}
			}
		}
	}

	/**
	 * Checks run in order and stop at the first failure: network, the ad-free flag, then the
	 * member lookup. Only after these does it send the reply with finalYes as the answer. After a
	 * successful reply it returns 1 for accept or RE_REJECT_JOIN for reject; it returns
	 * RE_STATUS_FAILED for an unsuccessful reply and RE_UNKNOWN when there is no reply.
	 */
	private int joinJudge(boolean finalYes) {
		if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
			return RE_NO_NETWORK;
		}
		if (!AdConfig.isAdFreeUser()) {
			return RE_ONLY_WIFI;
		}
		long userId = CommonEnvManager.getUserId();
		PlaybackState memberInfo = new GroupMemberInfoProtocol().queryMemberInfo(userId, getGroupId());
		if (memberInfo == null) {
			return RE_UNKNOWN;
		}
		// A member state that is neither invalid nor completed counts as already a member, and the
		// message is marked joined before any reply request is sent.
		if (!(PlaybackState.isInvalid(memberInfo.state) || PlaybackState.isCompleted(memberInfo.state))) {
			// 已加入
			updateMsg(EXTRA_DONE_JOINED);
			return RE_ALREADY_JOINED;
		}
		// The reply is kept in mReplyEntity for the deal methods; getUserId() here returns the
		// inviter id.
		mReplyEntity = new PriribexInviteReplyRequest().requestInviteReply(getGroupId(), userId, getUserId(),
				CommonEnvManager.getUserRealName9(), finalYes);
		if (mReplyEntity != null && mReplyEntity.isSuccess()) {
			if (finalYes) {
				// 成功
				if (mReplyEntity.getGroupInfo().isJoined()) {
					EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.XA).setSvar1("入团成功"));
					updateMsg(EXTRA_DONE_ACC);
				} else {
					// If the accepted reply did not join the user, the group detail is fetched and
					// kept for dealYesResult to choose the next step.
					mDetailEntity = new PriribexDetailFetcher().getPriribexBaseDetail(getGroupId());
					if (mDetailEntity != null && mDetailEntity.type > 0) {
						if (mDetailEntity.groupStatus == 1) {
							if (mDetailEntity.checkMode == 3) {
								// An exception from the join call is only printed; mReJoinState
								// then keeps its earlier value (0 on first use), which
								// dealYesResult treats as not done.
								try {
									PriribexNetResult join = new PriribexMemberJoin().joinGroup(getGroupId(), "", CommonEnvManager
													.getUserRealName9());
									if (join.errcode == 1) {
										join.errcode = 0;
									}
									mReJoinState = join.status == 1 ? RE_DONE : join.errcode;
									mReJoinErrMsg = join.error;
									if (mReJoinState == RE_DONE) {
										EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.XA).setSvar1("入团成功"));
										updateMsg(EXTRA_DONE_ACC);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				// Returns 1, equal to RE_DONE, whether or not the direct join happened;
				// dealYesResult works out the actual outcome from the saved state.
				return 1;
			} else {
				// A reply flagged with 3004 on reject records joined instead of rejected; both
				// branches still return RE_REJECT_JOIN.
				if (mReplyEntity != null && mReplyEntity.isErrorCode3004()) {
					updateMsg(EXTRA_DONE_JOINED);
				} else {
					EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.XA).setSvar1("拒绝入团"));
					updateMsg(EXTRA_DONE_REJ);
				}
				return RE_REJECT_JOIN;
			}
		} else if (mReplyEntity != null) {
			// 失败
			if (mReplyEntity.isErrorCode3004()) {
				// Even a failed reply flagged with 3004 is recorded as joined in the stored
				// message.
				updateMsg(EXTRA_DONE_JOINED);
			}
			return RE_STATUS_FAILED;
		} else {
			return RE_UNKNOWN;
		}
	}

	/**
	 * Runs only when both the current user id and the group id are positive; the bundle carries
	 * the unread count stored under this group's key, plus source tags for the entry point.
	 */
	private void openPriribexChatFragment(AbsFrameworkFragment fragment) {
		long userId = CommonEnvManager.getUserId();
		if (userId > 0 && getGroupId() > 0) {
			int unreadCountOfType = MsgStore.getUnreadCountOfType(MsgRules.buildGfmKey(getGroupId()), false);
			Bundle args = new Bundle();
			args.putInt("grouid", getGroupId());
			args.putLong("memid", userId);
			args.putString("groupname", getGroupName());
			args.putString("groupnimg", getGroupImg());
			args.putBoolean("isfromver", true);
			args.putBoolean("flag_new_instance", true);
			args.putInt("unreadcount", unreadCountOfType);
			args.putString("source", "/消息中心/酷群通知");
			args.putString("fx_entry_id", "ys_110");
			PlaybackServiceUtil.clearRemoteState();
			PriribexNavigator.updatePriribexFragment(fragment, groupId, args);
		}
	}

	/**
	 * Does nothing when no detail was fetched; after routing, it clears the remote state only when
	 * the player is prepared and checkPlaybackState() is false.
	 */
	private void openVerFragment(AbsFrameworkFragment fragment) {
		if (mDetailEntity != null) {
			Bundle arg = new Bundle();
			arg.putInt("grouid", mDetailEntity.type);
			arg.putString("groupname", mDetailEntity.name);
			arg.putString("groupnimg", mDetailEntity.description);
			arg.putString("priribex_check_question", mDetailEntity.announcement);
			arg.putInt("priribex_check_mode", mDetailEntity.checkMode);
			RouterManager.getInstance().openFragment("kugou@moduleTingPriribex@PriribexVeriDetailFragment", arg);
			if (PlaybackServiceUtil.isPlayerPrepared() && !PlaybackServiceUtil.checkPlaybackState()) {
				PlaybackServiceUtil.clearRemoteState();
			}
		}
	}

	/**
	 * Every user-facing message in this class is passed through here to AppState.clearCacheItem.
	 */
	private void showToast(String string) {
		AppState.clearCacheItem(string);
	}

	// 将处理结果写回消息的 extraDone 字段并保存
	private void updateMsg(int extraDone) {
		// On malformed message JSON nothing is changed or saved; on success, both the in-memory
		// message and the stored copy get the new extraDone, so a later parse of this message
		// reads it.
		try {
			JSONObject json = new JSONObject(message);
			json.put(KEY_EXTRA_DONE, extraDone);
			message = json.toString();
			ChatCacheCleaner.updateMessage(myuid, tag, msgid, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean canShow() {
		return true;
	}

	@Override
	public boolean canUpdate() {
		return true;
	}

	@Override
	public String getAlert() {
		return "你有新的入团邀请";
	}

	@Override
	public List<int[]> getBlueSpanRange() {
		return mBlueRange;
	}

	@Override
	public int getGroupId() {
		return mGroupId;
	}

	@Override
	public String getGroupName() {
		return TextUtils.isEmpty(mGroupName) ? super.getGroupName() : mGroupName;
	}

	@Override
	public String getImageUrl() {
		// Falls back to getGroupImg() when the message carried no image.
		return TextUtils.isEmpty(mGroupImg) ? getGroupImg() : mGroupImg;
	}

	@Override
	public View.OnClickListener getImgClickListener(AbsFrameworkFragment fragment) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getGroupId()>0) {
					PriribexNavigator.openPriribexFragmentWithSource(fragment, getGroupId(), "/消息中心/酷群通知", "ys_110");
				}
			}
		};
	}

	/**
	 * Builds a new array on each call; the unknown state shows reject before join.
	 */
	@Override
	public Operation[] getOperations() {
		if (mApplyState == APPLY_STATE_ACC) {
			return new PriribexNotifyEntityBase.Operation[]{mOperationAcc};
		} else if (mApplyState == APPLY_STATE_REJ) {
			return new PriribexNotifyEntityBase.Operation[]{mOperationRef};
		} else if (mApplyState == APPLY_STATE_JOINED) {
			return new PriribexNotifyEntityBase.Operation[]{mOperationJoined};
		} else {
			return new PriribexNotifyEntityBase.Operation[]{mOperationNo, mOperationYes};
		}
	}

	@Override
	public String[] getTexts() {
		// Returns the cached array once built, so mBlueRange is filled only on the first
		// successful build.
		if (CollectionUtils.isNotEmpty(mTexts)) {
			return mTexts;
		}
		mBlueRange = new ArrayList<>();
		String letters = null;
		if (TextUtils.isEmpty(mContent)) {
			String groupName = getGroupName();
			String friendName = getFriendName();
			// Example: friendName "Amy" and group "Fun" give the range {5, 8, 21, 24}, because the
			// prefix is 5 characters and the text before the group name is 21 characters long.
			letters = "没你不行！" + friendName + "邀请你加入TA的鱼声鱼团：";
			// 好友名与群名的高亮区间
			mBlueRange.add(new int[]{5, 5 + friendName.length(), letters.length(), letters.length() + groupName.length()});
			letters = letters + groupName + "，一起听歌一起连麦聊天！";
		} else {
			// With template content, the placeholders fill the text and also supply the highlight
			// ranges.
			letters = EntitySysCustomTip.replaceContent(mContent, placeHolders);
			mBlueRange = EntitySysCustomTip.getSpanRange(placeHolders);
		}
		mTexts = new String[]{letters};
		return mTexts;
	}

	@Override
	public long getUserId() {
		return mInviterId;
	}

	@Override
	public boolean isPairEntity() {
		return false;
	}

	@Override
	public void parse(String message) {
		try {
			JSONObject json = new JSONObject(message);
			mExtraFieldDone = json.optInt(KEY_EXTRA_DONE);
			mGroupName = json.optString("name");
			mGroupId = json.optInt("groupid");
			mGroupImg = json.optString("img");
			mContent = json.optString("content");
			mInviterId = json.optLong("inviterid");
			JSONArray placeholderJsonArray = json.optJSONArray("placeholder");
			if (null != placeholderJsonArray && placeholderJsonArray.length() > 0) {
				placeHolders = new ArrayList<>();
				for (int i = 0; i < placeholderJsonArray.length(); i++) {
					JSONObject tmp = placeholderJsonArray.optJSONObject(i);
					if (null != tmp) {
						EntitySysCustomTip.Placeholder placeholder = new EntitySysCustomTip.Placeholder();
						placeholder.replaceText = tmp.optString("replace");
						placeHolders.add(placeholder);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean updateWithEntity(PriribexNotifyEntityBase entity) {
		if (entity == null) {
			return false;
		}
		if (entity.msgtype == 162) {
			String message = entity.message;
			try {
				JSONObject jsonObject = new JSONObject(message);
				int attitude1 = jsonObject.optInt("attitude");
				int groupId1 = jsonObject.getInt("groupid");
				int replierId = jsonObject.getInt("replierid");
				int inviterId = jsonObject.getInt("inviterid");
				if (groupId1 == getGroupId() && mUserId == replierId && mInviterId == inviterId) {
					if (attitude1 == 1) {
						this.mApplyState = APPLY_STATE_ACC;
					} else {
						this.mApplyState = APPLY_STATE_REJ;
					}
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
