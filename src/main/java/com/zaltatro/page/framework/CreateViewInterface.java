package com.zaltatro.page.framework;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.base.uiframe.FragmentViewBase;

/**
 * Makes the container view of a page by the page's animation type (accelerate) and arguments;
 * null when this factory has no container for that type.
 */
public interface CreateViewInterface {

    FragmentViewBase createView(Activity activity, AnimationAccelerate accelerate, Bundle data);
}
