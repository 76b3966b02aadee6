/*
 * Stores ten plain values behind proxy-guarded getters and setters: four ints (h, w, position_x,
 * position_y), two doubles (x, y) and four Strings (origin_content, origin_path, page_url,
 * url_arg). Each accessor tests SwordSwitches.switches5, then calls SwordProxy.proxy0Arg for reads
 * or proxy1Arg for writes. When the returned result is marked isSupported it stands in for the
 * field; otherwise the field is used. Numbers are boxed on the way into the proxy and unboxed on
 * the way out, and nothing checks ranges or null strings.
 */
package com.zaltatro.common.datacollect.vo.web;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Info {
	private int h;
	private String origin_content;
	private String origin_path;
	private String page_url;
	/**
	 * Unlike x and y, these are ints, so a caller holding a fractional coordinate must convert it
	 * before setting.
	 */
	private int position_x;
	private int position_y;
	private String url_arg;
	private int w;
	private double x;
	private double y;

	/**
	 * Leaves numbers at zero and strings null until the setters run.
	 */
	public Info() {
	}

	public int getH() {
		if (SwordSwitches.switches5 != null) {
			// On a supported result the value is cast to Integer and unboxed, so a null or
			// non-Integer result throws instead of falling back to h.
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 436596310901804L);
			if (result.isSupported)
				return ((Integer) result.result).intValue();
		}
		return this.h;
	}

	public String getOrigin_content() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 436630670640684L);
			if (result.isSupported)
				return (String) result.result;
		}
		return this.origin_content;
	}

	public String getOrigin_path() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 436622080706090L);
			if (result.isSupported)
				return (String) result.result;
		}
		return this.origin_path;
	}

	public String getPage_url() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 436656440444970L);
			if (result.isSupported)
				return (String) result.result;
		}
		return this.page_url;
	}

	public int getPosition_x() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 436639260575278L);
			if (result.isSupported)
				return ((Integer) result.result).intValue();
		}
		return this.position_x;
	}

	public int getPosition_y() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 436647850510376L);
			if (result.isSupported)
				return ((Integer) result.result).intValue();
		}
		return this.position_y;
	}

	public String getUrl_arg() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 436665030379564L);
			if (result.isSupported)
				return (String) result.result;
		}
		return this.url_arg;
	}

	public int getW() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 436587720967210L);
			if (result.isSupported)
				return ((Integer) result.result).intValue();
		}
		return this.w;
	}

	public double getX() {
		if (SwordSwitches.switches5 != null) {
			// The double getters expect a Double from the proxy; an Integer there would fail the
			// cast even though the field is numeric.
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 436604900836398L);
			if (result.isSupported)
				return ((Double) result.result).doubleValue();
		}
		return this.x;
	}

	public double getY() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 436613490771496L);
			if (result.isSupported)
				return ((Double) result.result).doubleValue();
		}
		return this.y;
	}

	public void setH(int h) {
		if (SwordSwitches.switches5 != null) {
			// Integer.valueOf boxes h for the object-typed proxy1Arg; when the proxy supports the
			// call it returns before the assignment, so h keeps its old value.
			SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(h), this, 436592015934507L);
			if (result.isSupported)
				return;
		}
		this.h = h;
	}

	public void setOrigin_content(String origin_content) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(origin_content, this, 436626375673387L);
			if (result.isSupported)
				return;
		}
		this.origin_content = origin_content;
	}

	public void setOrigin_path(String origin_path) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(origin_path, this, 436617785738793L);
			if (result.isSupported)
				return;
		}
		this.origin_path = origin_path;
	}

	public void setPage_url(String page_url) {
		if (SwordSwitches.switches5 != null) {
			// Strings go to the proxy without boxing and are stored exactly as given, including
			// null or empty values.
			SwordProxyResult result = SwordProxy.proxy1Arg(page_url, this, 436652145477673L);
			if (result.isSupported)
				return;
		}
		this.page_url = page_url;
	}

	public void setPosition_x(int position_x) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(position_x), this, 436634965607981L);
			if (result.isSupported)
				return;
		}
		this.position_x = position_x;
	}

	public void setPosition_y(int position_y) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(position_y), this, 436643555542575L);
			if (result.isSupported)
				return;
		}
		this.position_y = position_y;
	}

	public void setUrl_arg(String url_arg) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(url_arg, this, 436660735412267L);
			if (result.isSupported)
				return;
		}
		this.url_arg = url_arg;
	}

	public void setW(int w) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(w), this, 436583425999913L);
			if (result.isSupported)
				return;
		}
		this.w = w;
	}

	public void setX(double x) {
		if (SwordSwitches.switches5 != null) {
			// Same pattern with Double.valueOf: with a supported proxy this.x is not written, so
			// getX returns the old field unless the proxy also handles that read.
			SwordProxyResult result = SwordProxy.proxy1Arg(Double.valueOf(x), this, 436600605869101L);
			if (result.isSupported)
				return;
		}
		this.x = x;
	}

	public void setY(double y) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(Double.valueOf(y), this, 436609195803695L);
			if (result.isSupported)
				return;
		}
		this.y = y;
	}
}
