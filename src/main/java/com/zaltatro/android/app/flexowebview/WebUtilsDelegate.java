/*
 * Implements IKugouWebUtilsDele without declaring any members of its own.
 */
package com.zaltatro.android.app.flexowebview;

public class WebUtilsDelegate implements IKugouWebUtilsDele {
}
