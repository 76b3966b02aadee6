package com.zaltatro.framework.valrenix.h5dailog;

/**
 * What an H5 fee dialog hands back with its ok/close/jump callbacks (INavigationH5DailogInterface).
 * No caller in the tree reads any of its fields, so it carries none here.
 */
public class H5CallBackInfo {
}
