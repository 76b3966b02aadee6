/*
 * Extends ILoadInfoView without adding any members, so it has exactly that interface's methods.
 */
package com.zaltatro.ktv.android.common.load;

import com.zaltatro.common.loadinfo.ILoadInfoView;

public interface IKtvLoadInfoView extends ILoadInfoView {

}
