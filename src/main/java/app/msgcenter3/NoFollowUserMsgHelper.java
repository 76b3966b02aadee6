/*
 * Keeps the set of user ids the logged-in user follows and classifies message-center chat entries
 * as from unfollowed users. fetchFollowUserData, run on a worker thread, loads the follow list,
 * replaces the set, saves it to MsgStore and can post FollowDataLoadedEvent; the checks then read
 * the set. getInstance gives one shared instance created lazily with double-checked locking.
 */
package app.msgcenter3;

import androidx.annotation.IntRange;
import androidx.annotation.WorkerThread;

import app.msgcenter4.MsgCenterEntity;
import app.user.CommonEnvManager;

import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.entity.FollowUsersEntity;
import com.zaltatro.common.userCenter.UserInfo2;
import com.zaltatro.common.userCenter.UserInfoResult;
import com.zaltatro.common.userCenter.protocol.FollowListProtocol;
import com.zaltatro.common.utils.DebugLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息中心未关注人消息处理
 */
public class NoFollowUserMsgHelper {

	/**
	 * Filled by the worker-thread fetch and read from the check methods, so the set is wrapped for
	 * synchronized access.
	 */
	private final Set<Long> followedUserIds = Collections.synchronizedSet(new HashSet<Long>());

	private boolean initStarted = false;
	/**
	 * Becomes true only when a request returns a status other than 1 while the set is empty, and
	 * false after any successful load; while true both public checks answer false.
	 */
	private boolean initFailed  = false;

	private static volatile NoFollowUserMsgHelper sInstance;

	private NoFollowUserMsgHelper(){
	}

	public static NoFollowUserMsgHelper getInstance(){
		if(sInstance == null){
			synchronized (NoFollowUserMsgHelper.class){
				if(sInstance == null){
					sInstance = new NoFollowUserMsgHelper();
				}
			}
		}
		return sInstance;
	}


	/**
	 * 判断是否是未关注的聊天消息
	 * @param tag 消息tag
	 * @param userId 用户id
	 * @param msgType 消息type
	 * @return true 是未关注并且是聊天消息
	 */
	private boolean isUnfollowedChatMessage(final String tag, @IntRange(from = 0) final long userId , @IntRange(from = Integer.MIN_VALUE) final int msgType){
		if(tag==null){ return false; }
		// Accepts "chat:" and "fxchat:" tags, unlike isNotifiableChat which takes only "chat:";
		// tag "fxchat:9" with uid 42 not in the set gives true.
		return (tag.startsWith("chat:") || tag.startsWith("fxchat:")) && userId > 0L && !followedUserIds.contains(userId);
	}

	public void refreshFollowUserData(){
		fetchFollowUserData(false, false);
	}

	@WorkerThread
	public void fetchFollowUserData(boolean forceFetch , boolean postEvent){
		if(!CommonEnvManager.isLoggedIn()) return;
		// Once ids are loaded, refreshFollowUserData does nothing further; forceFetch is needed to
		// reload.
		if(followedUserIds.size()>0 && !forceFetch) return ;
		initStarted = true;
		if(DebugLog.getReportLogEnabled()) DebugLog.logDebugPair("NoFollowUserMsgHelper" , "checkIsInitFollowUserData 请求接口。强制："+forceFetch);

		UserInfoResult infoResult = new FollowListProtocol().fetchFollowList(0);
		if(infoResult!=null && infoResult.getUserInfos()!=null && infoResult.getUserInfos().size()>0){
			final ArrayList<UserInfo2> followInfos = infoResult.getUserInfos();

			if(followInfos!=null && followInfos.size()>0){
				List<FollowUsersEntity> toBeUpdate = new ArrayList<>();
				final long myId = CommonEnvManager.getUserId();
				Set<Long> receivedUserIdSet = new HashSet<>();
				for (UserInfo2 followInfo : followInfos) {
					if(followInfo==null){ continue; }
					receivedUserIdSet.add(followInfo.getUserid());
					FollowUsersEntity followUsersEntity = new FollowUsersEntity();
					followUsersEntity.setUserId(followInfo.getUserid());
					followUsersEntity.setFollowId(myId);
					toBeUpdate.add(followUsersEntity);
				}
				// Replaces rather than merges, so ids missing from the new list drop out of the
				// set.
				followedUserIds.clear();
				followedUserIds.addAll(receivedUserIdSet);
				initFailed = false;

				//更新本地db数据
				MsgStore.updateFollowUsers(toBeUpdate , CommonEnvManager.getUserId() , false , true);
				if(postEvent) EventBus.getDefault().post(new FollowDataLoadedEvent());
				if(DebugLog.getReportLogEnabled()) DebugLog.logInfoWithStack("NoFollowUserMsgHelper" , "checkIsInitFollowUserData 请求接口成功："+followedUserIds.size());
			}

		}else{
			// A failure keeps any earlier set in use; a null result, or status 1 with an empty
			// list, changes neither set nor flags.
			if(infoResult!=null && infoResult.getStatusCode() != 1){
				if(DebugLog.getReportLogEnabled()) DebugLog.logWarning("NoFollowUserMsgHelper" , "checkIsInitFollowUserData 请求接口失败："+infoResult);
				if(followedUserIds.size()==0){
					initFailed = true;
				}
			}
		}
	}

	/**
	 * 是否是消息中心未关注消息，需要通知
	 */
	public boolean isNotifiableChat(MsgCenterEntity entity){
		if(entity!=null && !initFailed){
			if(entity.tag.startsWith("chat:") && entity.uid > 0L){
				return !followedUserIds.contains(entity.uid) && entity.msgType != 271;
			}
		}
		return false;
	}

	/**
	 * 是否是未关注用户的聊天消息
	 */
	public boolean isUnfollowedMessage(MsgCenterEntity entity){
		if(entity!=null && !initFailed){
			return isUnfollowedChatMessage(entity.tag , entity.uid , entity.msgType);
		}
		return false;
	}

}
