/*
 * Serializable holder for a playback file path, a position and a name, filled through setters that
 * skip the assignment when SwordProxy reports the call handled.
 */
package com.zaltatro.android.common.entity;

import androidx.annotation.IntRange;

import java.io.Serializable;

public class PlaybackExtra implements Serializable {
	private String filePath;

	private long position;

	private String name;

	public void setFilePath(String path) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(path, this,
						291112884588571L).isSupported)
			return;

		this.filePath = path;
	}

	public void setPosition(@IntRange(from = 0) long position) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(position,
						this, 291099999686680L).isSupported)
			return;

		this.position = position;
	}

	public void setName(String name) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null
				&& com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(name, this,
						291108589621274L).isSupported)
			return;

		this.name = name;
	}
}
