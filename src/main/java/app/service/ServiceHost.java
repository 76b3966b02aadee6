package app.service;

import com.tencent.wns.client.WnsServiceHost;

public class ServiceHost extends WnsServiceHost {

	/**
	 * Assigned in a static block, so this is not a compile-time constant and other classes read it
	 * at run time.
	 */
	public static final int RESULT_OK;

	static {
		RESULT_OK = 0;
	}

}
