/*
 * Builds a single-song download task on top of CloudSortResponse. It remembers an optional file
 * and whether one was given, and copies the song's status onto the task. Its direct-download
 * setter stores the flag in its own field rather than in the parent's.
 */
package com.zaltatro.framework.valrenix;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BindTrackReporter extends CloudSortResponse
{
	private KGFile file;
	private boolean hasFileSource = false;

	public BindTrackReporter(KGSong song, KGFile file)
	{
		super(song);

		this.file = file;
		if (null!=file) {
			hasFileSource = true;
		}

		// Needs a non-null song here, although the parent constructor accepts null.
		this.setStatus(song.getStatus());
	}
	private boolean forceDirect = false;

	@Override
	public void setDirectDownload(boolean directDownload) {
		if (SwordSwitches.switches4 != null) {
			if (SwordProxy.proxy1Arg(Boolean.valueOf(directDownload), this, 366596934404642L).isSupported) {
				return;
			}
		}
		forceDirect = directDownload;
	}

	public int resultCode = 0;
	public int priority3 = 1;
	private int progress = 0;
}
