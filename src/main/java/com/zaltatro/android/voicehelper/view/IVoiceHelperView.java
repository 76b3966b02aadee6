/*
 * Declares the calls a voice helper screen receives to show its idle, volume, listening, text,
 * result and loading states.
 */
package com.zaltatro.android.voicehelper.view;

public interface IVoiceHelperView {

	public void showIdle();
	/**显示正在输入语音状态，需要显示音量*/
	void showVolume(int v);
	/**显示“正在聆听”*/
	void showListening();
	/**显示步骤提示语音文字*/
	void showText(String text);
	/**显示logo文字*/
	void showResult(String text, boolean bValidText);
	/**显示加载中*/
	void setLoading(boolean b);
}
