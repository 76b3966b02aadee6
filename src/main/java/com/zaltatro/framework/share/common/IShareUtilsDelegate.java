package com.zaltatro.framework.share.common;

/** The share utilities across modules; ShareUtils.DefaultShareUtilsDelegate is the main module's. */
public interface IShareUtilsDelegate {
}
