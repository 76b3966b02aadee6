package com.zaltatro.framework.valrenix.h5dailog;

/**
 * A client page an H5 fee dialog asks to open (INavigationH5DailogInterface.beforeJumpPage), and the
 * types of such pages. Only the user task list page is named in the tree (AdVipJumpUtils finishes
 * its activity before that jump).
 */
public class OpenClientTask {
    /** The user's task list page. */
    public static final int OPEN_USER_TASK_LIST_PAGE = 1;
}
