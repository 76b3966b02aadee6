/*
 * A singleton that queries a content provider of the companion package for data bundles, each
 * keyed by an integer appended to the provider URI. init stores a context once and destroy clears
 * it; the initialized flag turns a repeat of either call into a no-op. queryAamData and
 * queryAamDataWithData both lead to getBundle, which checks the context and Bluetooth state,
 * unpacks request parameters from the bundle and calls queryProvider. queryProvider returns the
 * cursor's extras rather than its rows. Every method first makes the proxy call.
 */
package app.melverex;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.IntRange;

import bluetooth3.BluetoothHelper;
import com.zaltatro.framework.service.spatialaudio.listener.IAudioDataManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioDataManager implements IAudioDataManager {
	private static volatile AudioDataManager instance;

	private Context context;

	/**
	 * True between init and destroy. init is ignored while it is true, and destroy is ignored
	 * while it is false.
	 */
	private AtomicBoolean initialized = new AtomicBoolean(false);

	/**
	 * Acquires an unstable client, so if the provider process dies the failure reaches this code
	 * as an exception and does not kill the caller. Then runs the query and returns the cursor's
	 * extras. When no client is available or an Exception is thrown, it closes whatever was opened
	 * and returns an empty Bundle. Any other Throwable is rethrown after the same cleanup.
	 */
	private Bundle queryProvider(Uri uri, String[] projection, String selection, String[] selectionArgs, String sort) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null) {
			SwordProxyResult result = SwordProxy.proxy5Arg(uri, projection, selection, selectionArgs, sort, this, 342944549152807L);
			if (result.isSupported) {
				return (Bundle) result.result;
			}
		}
		ContentProviderClient contentProviderClient = null;
		Cursor cursor = null;
		try {
			contentProviderClient = this.context.getContentResolver().acquireUnstableContentProviderClient(uri);
			if (contentProviderClient != null) {
				cursor = contentProviderClient.query(uri, projection, selection, selectionArgs, sort);
				// The extras are read before the cursor is closed below. A null cursor yields an
				// empty Bundle, so this path still returns a non-null result.
				Bundle extras = cursor != null ? cursor.getExtras() : new Bundle();
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception ignored) {
					}
				}
				try {
					contentProviderClient.close();
				} catch (Exception ignored) {
				}
				return extras;
			}
			// Reached when no provider can be resolved for the URI, for example when the package
			// is not installed.
			Log.w("AudioDataManager", "doQuery contentProviderClient is null");
			Bundle bundle = new Bundle();
			if (contentProviderClient != null) {
				try {
					contentProviderClient.close();
				} catch (Exception ignored) {
				}
			}
			return bundle;
		} catch (Exception e) {
			Log.w("AudioDataManager", "doQuery Exception:" + Arrays.toString(e.getStackTrace()));
			Bundle emptyBundle = new Bundle();
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ignored) {
				}
			}
			if (contentProviderClient != null) {
				try {
					contentProviderClient.close();
				} catch (Exception ignored) {
				}
			}
			return emptyBundle;
		} catch (Throwable throwable) {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ignored) {
				}
			}
			if (contentProviderClient != null) {
				try {
					contentProviderClient.close();
				} catch (Exception ignored) {
				}
			}
			throw throwable;
		}
	}

	/**
	 * Returns an empty Bundle without querying when no context is set or Bluetooth is off.
	 * Otherwise the request Bundle's "params" becomes the projection, "mac" the selection,
	 * "values" the selection args, and type the sort argument. Any key missing from the bundle
	 * passes as null.
	 */
	private Bundle getBundle(@IntRange(from = -2147483648L, to = 2147483647L) int dataKey, Bundle bundle, String type) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(Integer.valueOf(dataKey), bundle, type, this, 342940254185510L);
			if (result.isSupported) {
				return (Bundle) result.result;
			}
		}
		Context context = this.context;
		if (context == null) {
			Log.e("AudioDataManager", "getBundle | dataKey = " + dataKey + " context null return empty");
			return new Bundle();
		}
		if (!BluetoothHelper.isBluetoothEnabled(context)) {
			Log.e("AudioDataManager", "getBundle | dataKey = " + dataKey + " btEnable false return empty");
			return new Bundle();
		}
		Log.i("AudioDataManager", "getBundle | dataKey = " + dataKey + " | type:" + type);
		if (bundle == null) {
			bundle = new Bundle();
		}
		String[] params = bundle.getStringArray("params");
		String mac = bundle.getString("mac");
		String[] values = bundle.getStringArray("values");
		// For dataKey 6002 the URI ends in "/6002", so the key selects the provider path.
		return queryProvider(Uri.parse("content://com.huawei.audioaccessorymanager.provider.AudioDataProvider/" + dataKey), params, mac, values, type);
	}

	private AudioDataManager() {
	}

	public static AudioDataManager getInstance() {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 342918779349025L);
			if (result.isSupported) {
				return (AudioDataManager) result.result;
			}
		}
		if (instance == null) {
			synchronized (AudioDataManager.class) {
				if (instance == null) {
					instance = new AudioDataManager();
				}
			}
		}
		return instance;
	}

	public void destroy() {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && SwordProxy.proxy0Arg(this, 342935959218213L).isSupported) {
			return;
		}
		if (!this.initialized.get()) {
			return;
		}
		this.initialized.set(false);
		this.context = null;
		Log.i("AudioDataManager", "destroy");
	}

	public void init(Context context) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null && SwordProxy.proxy1Arg(context, this, 342923074316322L).isSupported) {
			return;
		}
		if (this.initialized.get()) {
			return;
		}
		// Stored before the flag is set to true. getBundle reads this field on every query, and it
		// stays here until destroy clears it.
		this.context = context;
		this.initialized.set(true);
		Log.i("AudioDataManager", "init");
	}

	public Bundle queryAamData(@IntRange(from = -2147483648L, to = 2147483647L) int dataKey) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(dataKey), this, 342927369283619L);
			if (result.isSupported) {
				return (Bundle) result.result;
			}
		}
		Log.i("AudioDataManager", "queryAamData | dataKey = " + dataKey);
		// Queries with an empty Bundle, so the projection, selection and selection args all reach
		// the provider as null.
		return queryAamDataWithData(dataKey, new Bundle());
	}

	public Bundle queryAamDataWithData(@IntRange(from = -2147483648L, to = 2147483647L) int dataKey, Bundle bundle) {
		byte[] switches = SwordSwitches.switches4;
		if (switches != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(Integer.valueOf(dataKey), bundle, this, 342931664250916L);
			if (result.isSupported) {
				return (Bundle) result.result;
			}
		}
		Log.i("AudioDataManager", "queryAamData withData | dataKey = " + dataKey);
		return getBundle(dataKey, bundle, "queryAamData");
	}
}
