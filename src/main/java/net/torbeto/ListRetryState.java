/*
 * Connect state with value 5 that asks for a move to an address list, carrying a code and
 * optionally the addresses to try. QuicklyRetryMode sets it with code 0, 1 or 2, and passes in the
 * address list of a ListException as pages.
 */
package net.torbeto;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 列表重试状态
 *
 */
public class ListRetryState extends ConnectStateBase {
	private int code;
	private List<String> pages;

	/**
	 * pages stays null here, so getPages returns null for states built with this constructor.
	 */
	public ListRetryState(int code) {
		this.code = code;
	}

	public ListRetryState(int code, List<String> pages) {
		this.code = code;
		this.pages = pages;
	}

	@Override
	public int getState() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405560878294562L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return 5;
	}

	public int getCode() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405556583327265L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return code;
	}

	public List<String> getPages() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 405552288359968L);
			if (result.isSupported) {
				return (List<String>) result.result;
			}
		}
		return pages;
	}

}
