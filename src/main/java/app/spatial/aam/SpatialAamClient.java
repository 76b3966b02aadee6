/*
 * Singleton IAamSdkClient that forwards the SDK lifecycle to the AudioDataManager instance and to
 * its own HvsDataHelper. init initializes the audio manager and then the helper with the given
 * context, and release destroys the audio manager and then releases the helper's context.
 * getStatus and getResultBundle return the helper's playable condition and bundle, unless the
 * SwordProxy hook supplies the result.
 */
package app.spatial.aam;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.framework.service.spatialaudio.function.client.IAamSdkClient;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.melverex.AudioDataManager;
import app.melverex.HvsDataHelper;

public class SpatialAamClient implements IAamSdkClient {

	private final HvsDataHelper sessionHelper = new HvsDataHelper();

	private static class InstanceHolder {
		/**
		 * The client is created when getInstance first reaches this holder class.
		 */
		static SpatialAamClient instance = new SpatialAamClient();
	}

	private SpatialAamClient() {
	}

	public static SpatialAamClient getInstance() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 342897304512036L);
			if (proxy0Arg.isSupported) {
				return (SpatialAamClient) proxy0Arg.result;
			}
		}
		return InstanceHolder.instance;
	}

	@Override
	public void release() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 342914484381728L);
			if (proxy0Arg.isSupported) {
				return;
			}
		}
		AudioDataManager.getInstance().destroy();
		sessionHelper.releaseContext();
	}

	@Override
	public void init(Context context) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(context, this, 342901599479333L);
			if (proxy1Arg.isSupported) {
				return;
			}
		}
		AudioDataManager.getInstance().init(context);
		// The same helper instance answers getStatus and getResultBundle, so those reflect the
		// state set up here until release calls releaseContext.
		sessionHelper.init(context);
	}

	@Override
	public int getStatus() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 342905894446630L);
			if (proxy0Arg.isSupported) {
				return ((Integer) proxy0Arg.result).intValue();
			}
		}
		return sessionHelper.getPlayableCondition();
	}

	@Override
	public Bundle getResultBundle() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 342910189413927L);
			if (proxy0Arg.isSupported) {
				return (Bundle) proxy0Arg.result;
			}
		}
		return sessionHelper.getHvsBundle();
	}
}
