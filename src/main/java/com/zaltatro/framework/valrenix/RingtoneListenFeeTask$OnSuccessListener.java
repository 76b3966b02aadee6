/*
 * An interface with no methods, usable only as a marker type.
 */
package com.zaltatro.framework.valrenix;

public interface RingtoneListenFeeTask$OnSuccessListener {
}
