package com.zaltatro.android.app.flexowebview;

/**
 * Module interface under which RouterRegister registers the web utils delegate (WebUtilsDelegate)
 * with CommonModuleFactory. It declares no members.
 */
public interface IKugouWebUtilsDele {
}
