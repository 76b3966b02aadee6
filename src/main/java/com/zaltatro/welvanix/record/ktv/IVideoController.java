/*
 * Declares what a video controller exposes: template adapter, dismissal, delayed runs, visibility
 * and per-frame rendering.
 */
package com.zaltatro.welvanix.record.ktv;

import com.zaltatro.shortvideo.media.effect.templateadapter.ITemplateAdapter;

public interface IVideoController {
	
	ITemplateAdapter getITemplateAdapter();
	
	void dismiss();
	
	void runDelayed(int delayMs, Runnable runnable);
	
	boolean isShowing();
	
	void renderOnFrame();
}
