package com.zaltatro.common.segue;

/**
 * A web page's logic that the segue (ktv) side may reach: WebSegueNotifier holds the current one
 * weakly. No member of it is called in this tree.
 */
public interface WebSegueListener {
}
