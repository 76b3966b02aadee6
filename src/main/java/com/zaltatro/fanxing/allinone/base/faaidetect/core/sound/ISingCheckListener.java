/*
 * Empty listener interface; it declares no methods to implement.
 */
package com.zaltatro.fanxing.allinone.base.faaidetect.core.sound;

public interface ISingCheckListener {
}
