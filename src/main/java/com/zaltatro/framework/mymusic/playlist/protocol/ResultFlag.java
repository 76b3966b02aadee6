/*
 * Wraps one public, mutable boolean so code holding the same reference can set and read it.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

public class ResultFlag {
	public boolean value;

	public ResultFlag(boolean value) {
		this.value = value;
	}
}
