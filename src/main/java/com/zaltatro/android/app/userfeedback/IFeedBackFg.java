package com.zaltatro.android.app.userfeedback;

/**
 * What the feedback screen offers to the parts that work for it.
 */
public interface IFeedBackFg {
}
