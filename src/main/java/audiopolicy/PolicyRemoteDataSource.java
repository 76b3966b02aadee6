/*
 * Fetches an audio policy for a track from the network through AudioClassMapProtocol and hands it
 * to a callback. queryPolicyAsync requests the class map for the mix id on an IO thread and
 * delivers the response on the Android main thread. There it builds a PolicyEntity from the first
 * item's class-map value. Synchronous querying and saving are not supported here. Every public
 * method, and the response handler, first offers its call to SwordProxy when switches3 is set, and
 * returns the proxy's result instead of running its body if the proxy reports the call as
 * supported.
 */
package audiopolicy;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.eq.audiopolicy.PolicyData;
import com.zaltatro.android.app.eq.audiopolicy.PolicyDataSource;
import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
import com.zaltatro.android.app.eq.protocol.AudioClassMapProtocol;
import com.zaltatro.android.app.eq.protocol.AudioClassMapProtocol.AudioClassMapResponse;
import com.zaltatro.android.app.eq.protocol.AudioClassMapProtocol.ClassMapItem;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PolicyRemoteDataSource implements PolicyDataSource {

	/**
	 * Created once by the constructor and shared by every query made through the single instance.
	 */
	private AudioClassMapProtocol protocol;

	/**
	 * Private, so the holder class below is the only place an instance is created.
	 */
	private PolicyRemoteDataSource() {
		super();
		protocol = new AudioClassMapProtocol();
	}

	public static PolicyRemoteDataSource getInstance() {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult t = SwordProxy.proxy0Arg(null, 250207615451679L);
			if (t.isSupported) {
				return (PolicyRemoteDataSource) t.result;
			}
		}
		return SingletonHolder.getInstance();
	}

	/**
	 * The holder class is initialised on the first getInstance call, so the instance is built
	 * lazily, and the JVM's class-initialisation rules ensure it is built only once.
	 */
	private static class SingletonHolder {
		private static final PolicyRemoteDataSource INSTANCE = new PolicyRemoteDataSource();

		static PolicyRemoteDataSource getInstance() {
			return INSTANCE;
		}
	}

	@Override
	public void queryPolicyAsync(final long mixId, final long audioId,
			final String songName, final String hash,
			@NonNull final Callback callback) {

		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy5Arg(mixId, audioId, songName, hash, callback,
					this, 250216205386777L).isSupported) {
				{
					return;
				}
			}
		}

		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair(PolicyRemoteDataSource.class.getSimpleName(),
					"getPolicy: mixId=" + mixId + ", audioId=" + audioId
							+ ", songName=" + songName + ", hash=" + hash);

		// The network call runs on Schedulers.io(), while both handlers below run on the main
		// thread, so the callback methods are always invoked there.
		protocol.fetchClassMap(mixId).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<AudioClassMapResponse>() {
					@Override
					public void call(AudioClassMapResponse resp) {
						if (SwordSwitches.switches3 != null) {
							if (SwordProxy.proxy1Arg(resp, this,
									250241975190559L).isSupported) {
								{
									return;
								}
							}
						}

						// Only a non-null response with status 1 can produce a policy; any other
						// status falls through to onComplete.
						if (resp != null
								&& resp.getStatus() == 1) {
							List<ClassMapItem> items = resp.getItems();
							if (!CollectionUtils.isEmpty(items)) {
								// Only the first item is used, and any further items are ignored.
								ClassMapItem item = items.get(0);
								if (item != null && item.getClassMap() != null) {
									PolicyEntity policy = new PolicyEntity(
											mixId, audioId, songName, hash,
											new PolicyData(0, 0, item
													.getClassMap().getValue()));
									// The return skips onComplete, so a successful load reports
									// onPolicyLoaded alone.
									callback.onPolicyLoaded(policy);
									return;
								}
							}
						}
						// Reached on a null response, another status, an empty list, or a null
						// item or class map, so each of these ends with onComplete and no policy.
						if (callback != null)
							callback.onComplete();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// A failed fetch is reported the same way as an empty result.
						if (callback != null)
							callback.onComplete();
					}
				});
	}

	@Override
	public PolicyEntity queryPolicy(long mixId, long audioId, String songName,
			String hash) {

		if (SwordSwitches.switches3 != null) {
			SwordProxyResult t = SwordProxy.proxy4Arg(mixId, audioId, songName,
					hash, this, 250220500354074L);
			if (t.isSupported) {
				return (PolicyEntity) t.result;
			}
		}

		// Only the proxy hook can return a value here; otherwise callers must use
		// queryPolicyAsync.
		throw new UnsupportedOperationException(
				"not support getPolicyImmediately");
	}

	@Override
	public void savePolicies(@NonNull PolicyEntity[] policies) {

		if (SwordSwitches.switches3 != null) {
			if (SwordProxy.proxy1Arg(policies, this, 250229090288668L)
					.isSupported) {
				{
					return;
				}
			}
		}

		// Saving is not done by this source unless the proxy hook handles it.
		throw new UnsupportedOperationException(
				"PolicyRemoteDataSourcedot support updatePolicy by PolicyEntity Array");
	}
}
