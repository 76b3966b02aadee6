package app.service;

import android.content.ComponentName;
import android.os.IBinder;

import com.tencent.wns.client.WnsServiceHost;

/**
 * The app's WNS service host (WnsSDKAPI forwards login and foreground/background changes to it).
 * It is ready while the WNS service is bound, and keeps the user id and foreground state last
 * handed to it.
 */
public class ServiceHost extends WnsServiceHost {

	/**
	 * Assigned in a static block, so this is not a compile-time constant and other classes read it
	 * at run time.
	 */
	public static final int RESULT_OK;

	static {
		RESULT_OK = 0;
	}

	/** The WNS service is bound (between onServiceConnected and onServiceDisconnected). */
	private volatile boolean serviceBound;
	/** The id of the logged-in user last handed over (null until a login). */
	private volatile String userId;
	/** The app is in the foreground (WnsSDKAPI reports front/behind through onNetChanged). */
	private volatile boolean foreground;

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		serviceBound = true;
		super.onServiceConnected(name, service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		serviceBound = false;
		super.onServiceDisconnected(name);
	}

	/** A new user logged in: keeps the id. */
	public void onUserChanged(String uid) {
		userId = uid;
	}

	/** The app came to the front (true) or went behind (false). */
	public void onNetChanged(boolean isForeground) {
		foreground = isForeground;
	}

	/**
	 * The address the WNS service resolved for the host. No resolver is reachable from here (the
	 * service's DNS lookup is asynchronous), so none: "" (WnsSDKAPI's answer for no resolution).
	 */
	public String resolveHost(String host) {
		return "";
	}

	/** Ready while the WNS service is bound. */
	public boolean isReady() {
		return serviceBound;
	}
}
