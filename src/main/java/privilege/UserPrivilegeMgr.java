/*
 * Keeps the logged-in user's privilege result in memory and in an on-disk cache keyed by user id,
 * and refreshes it from PrivilegeProtocol. Login loads the cached JSON on a background
 * WorkScheduler and, for a non-automatic login, forces a refresh; logout clears the in-memory copy
 * and resets the retry state. updatePrivilegeAsync claims the updating flag and, unless forced,
 * applies the backoff and once-a-day checks in shouldUpdate. It then runs the blocking
 * updatePrivilege on the scheduler, which saves a good result, posts a PrivilegeModule event on
 * EventBus and releases the flag. The cached result is guarded by the class monitor, while the
 * retry counters and the flag are guarded by lock.
 */
package privilege;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.useraccount.privilege.protocol.entity.PrivilegeResult;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.user.CommonEnvManager;
import de.greenrobot.event.EventBus;
import privilegeapi.PrivilegeProtocol;

/**
 * 用户特权信息处理
 */
public class UserPrivilegeMgr {

	/**
	 * Guards failCount, lastUpdateTime and updating; privilegeResult is guarded separately by the
	 * UserPrivilegeMgr.class monitor.
	 */
	private final Object lock = new Object();
	private PrivilegeResult privilegeResult;
	private long failCount; //更新失败次数
	private long lastUpdateTime; //上次尝试更新时间
	/**
	 * True from the moment updatePrivilegeAsync claims a refresh until updatePrivilege finishes or
	 * the request is skipped, so concurrent async calls return early.
	 */
	private boolean updating;
	private Gson gson = new Gson();
	private ACache cache = ACache.get(new PathFile(AppState.getContext().getFilesDir(),
            "user_privilege"));
	private WorkScheduler scheduler = new WorkScheduler("UserPrivilegeMgr");

	/**
	 * Starts an asynchronous cache load when the singleton is created, so the result may still be
	 * null right after getInstance returns.
	 */
	private UserPrivilegeMgr() {
		loadCache();
	}

	private void clearPrivilege() {
        // When SwordSwitches.switches5 is set and the proxy call reports isSupported, the method
        // returns without doing its own work; most methods here begin with the same check.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 441256350487593L).isSupported) {
            return;
        }
		if (DebugLog.debugEnabled) {
			DebugLog.logInfoWithStack("hifi_privilege", "清除特权数据");
		}
		// Only the in-memory copy is dropped; the disk entry for the user stays and is reloaded on
		// the next login.
		synchronized (UserPrivilegeMgr.class) {
			privilegeResult = null;
		}
	}

	public static UserPrivilegeMgr getInstance() {
	    if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordresult0 = SwordProxy.proxy0Arg(null, 441221990748713L);
            if (swordresult0.isSupported) {
                return (UserPrivilegeMgr) swordresult0.result;
            }
        }
		return InstanceHolder.get();
	}

	/**
	 * Holder class: the instance is built on the first getInstance call, and class initialization
	 * makes that happen once even with concurrent callers.
	 */
	private static class InstanceHolder {
		private static final UserPrivilegeMgr instance = new UserPrivilegeMgr();

		static UserPrivilegeMgr get(){
			return instance;
		}
	}

	/**
	 * 能否更新用户特权
	 */
	private boolean shouldUpdate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordresult0 = SwordProxy.proxy0Arg(this, 441264940422187L);
            if (swordresult0.isSupported) {
                return (Boolean) swordresult0.result;
            }
        }
		boolean should = false;
		synchronized (lock) {
			long now = System.currentTimeMillis();
            int result = 1;
            // With no failures this passes at once; one failure waits 1 minute, two wait 3
            // minutes, and any count passes after 5 minutes. Example: failCount 2 with the last
            // try 2 minutes ago gives 120000 ms, below both 180000 and 300000, so no update.
            if (failCount == 0
					|| (failCount == 1 && now - lastUpdateTime >= 60 * 1000L)                   //失败1次，且距上次尝试更新大于1分钟
					|| (failCount == 2 && now - lastUpdateTime >= 3 * 60 * 1000L)               //失败次数为2，且距上次尝试更新大于3分钟
					|| (now - lastUpdateTime >= 5 * 60 * 1000L)) {
                result = 0;
            }
                should = result == 0;         //超过5分钟，应该更新
		}
		if (DebugLog.debugEnabled && !should) {
			DebugLog.logInfoWithStack("hifi_privilege", "updataPrivilegeAsnyc mFailCount = " + failCount + ", lastUpdatetime = " + (System.currentTimeMillis() - lastUpdateTime));
		}
		if (should) {
			// Even when the time gates allow it, no update happens if the last recorded response
			// falls on the same day, that is when MsgTimeUtils.daysBetween returns 0.
			int updateDayInterval = MsgTimeUtils.daysBetween(SettingPrefs.getInstance().getLastUpdatePrivilegeTime(), System.currentTimeMillis());
			if (updateDayInterval == 0) {
				should = false;
			}
		}
		return should;
	}

	/**
	 * 加载缓存（磁盘）
	 */
	private void loadCache() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 441234875650604L).isSupported) {
            return;
        }
		if (!CommonEnvManager.isLoggedIn()) {
			return;
		}
		scheduler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The cache key is the user id as a string, the same key saveCache writes.
					String userId = "" + CommonEnvManager.getUserId();
					String privilege = cache.getAsString(userId);
					// An empty or missing entry leaves the current privilegeResult untouched; read
					// or parse errors are swallowed below.
					if (!TextUtils.isEmpty(privilege)) {
						synchronized (UserPrivilegeMgr.class) {
							//在UserPrivilegeMgr.class加锁，json反序列化为PrivilegeResult
							privilegeResult = gson.fromJson(privilege, PrivilegeResult.class);
						}
					}
					if(DebugLog.debugEnabled){
						DebugLog.logInfoWithStack("hifi_privilege","user_loadCache = "+privilege);
					}
				} catch (Exception e) {}
			}
		});
	}

		/**
		 * 保存缓存（磁盘）
		 */
		private void saveCache(final PrivilegeResult result) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(result, this, 441239170617901L).isSupported) {
                return;
            }
			// Memory is updated before the disk write, so readers see the new result even if
			// persisting fails.
			synchronized (UserPrivilegeMgr.class) {
				privilegeResult = result;
			}
            cache.put("" + CommonEnvManager.getUserId(), gson.toJson(result));
		}

	/**
	 * 登录时
	 */
	public void onLogin(final boolean isAutoLogin) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(isAutoLogin, this, 441226285716010L).isSupported) {
            return;
        }
		if (DebugLog.debugEnabled) {
			DebugLog.logInfoWithStack("hifi_privilege", "登录");
		}
		loadCache(); //从本地缓存中加载数据
		// An automatic login only restores the cache; an explicit login forces a network refresh
		// that skips shouldUpdate.
		if (!isAutoLogin) {
			updatePrivilegeAsync(true);
		}
	}

	/**
	 * 退出登录时
	 */
	public void onLogout() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 441230580683307L).isSupported) {
            return;
        }
		if (DebugLog.debugEnabled) {
			DebugLog.logInfoWithStack("hifi_privilege", "退出登录");
		}
		clearPrivilege(); // 退出时清空特权信息
		// Resetting the counters lets the next user's first update pass the time gates
		// immediately.
		synchronized (lock) {
			failCount = 0;
			lastUpdateTime = 0;
		}
	}

	/**
	 * 更新特权信息，阻塞调用
	 * @return 是否更新成功
	 */
	public boolean updatePrivilege() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordresult0 = SwordProxy.proxy0Arg(this, 441252055520296L);
            if (swordresult0.isSupported) {
                return (Boolean) swordresult0.result;
			}
        }
		boolean success = false;
		PrivilegeResult result = PrivilegeProtocol.requestPrivilege();
		if (result != null) {
			// Recorded for any non-null response, including a status other than 1, so the daily
			// check in shouldUpdate also counts rejected responses.
			SettingPrefs.getInstance().setLastUpdatePrivilegeTime(System.currentTimeMillis());
			if (result.getStatus() == 1) { // 接口请求正常
				if (DebugLog.debugEnabled) {
					DebugLog.logInfoWithStack("hifi_privilege", "updataPrivilege = " + gson.toJson(result));
				}
				success = true;
				// Saved before the event is posted, so listeners find the new result already in
				// memory.
				saveCache(result);
				EventBus.getDefault().post(new PrivilegeModule());
			} else { // 接口返回异常
				if (DebugLog.debugEnabled) {
					DebugLog.logInfoWithStack("hifi_privilege", "updataPrivilege 接口异常");
				}
				success = false;
			}
		} else { // 网络请求异常
			if (DebugLog.debugEnabled) {
				DebugLog.logInfoWithStack("hifi_privilege", "updataPrivilege 网络异常");
			}
			success = false;
		}
		// Consecutive failures raise failCount for the backoff and any success resets it; clearing
		// updating releases the claim taken in updatePrivilegeAsync.
		synchronized (lock) {
			if (success) {
				failCount = 0;
			} else {
				failCount++;
			}
			lastUpdateTime = System.currentTimeMillis();
			updating = false;
		}
		return success;
	}
	/**
	 * 异步更新特权信息，防重入
	 * 本方法不会阻塞，内部会进行判断，是否可以更新用户特权信息
	 * @param force 是否忽略更新频率校验，强制更新用户特权
	 */
	public void updatePrivilegeAsync(final boolean force) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(force, this, 441247760552495L).isSupported) {
            return;
        }
	    //没有网络不请求
		Context context = AppState.getContext();
		// Returns without requesting when SystemUtils.isLegacySpecialDevice reports false for the
		// app context.
		if (!SystemUtils.isLegacySpecialDevice(context)) {
			if (DebugLog.debugEnabled) {
				DebugLog.logInfoWithStack("hifi_privilege——updataPrivilegeAsnyc", " 没有网络不请求");
			}
			return;
		}
		//没有登录不请求
		if (!CommonEnvManager.isLoggedIn()) {
			if (DebugLog.debugEnabled) {
				DebugLog.logInfoWithStack("hifi_privilege——updataPrivilegeAsnyc", " 没有登录不请求");
			}
			return;
		}
		// The flag is checked and set under one lock, so two concurrent callers cannot both start
		// a request.
		synchronized (lock) {
			if (updating) {
				if (DebugLog.debugEnabled) {
					DebugLog.logInfoWithStack("hifi_privilege", "updataPrivilegeAsnyc 正在更新");
				}
				return;
			}
			updating = true;
		}
		// force skips both the backoff and the daily check; when neither allows an update, the
		// claim is released below so later calls are not blocked.
		if (force || shouldUpdate()) { // 强制更新，或满足更新频率
			scheduler.post(new Runnable() {
				@Override
				public void run() {
					updatePrivilege();
				}
			});
		} else {
			synchronized (lock) {
				updating = false;
			}
			if (DebugLog.debugEnabled) {
				DebugLog.logInfoWithStack("hifi_privilege", "updataPrivilegeAsnyc 今天已经更新过了");
			}
		}
	}

}
