/*
 * Declares only an empty nested callback interface and no other members.
 */
package com.zaltatro.android.common.widget;

public class PlayModeClimaxDelegate {

	public interface OnGetAllMusicsInterface {
		
	}

}
