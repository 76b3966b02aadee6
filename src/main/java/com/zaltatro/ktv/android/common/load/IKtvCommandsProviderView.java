/*
 * Declares an empty interface; implementing it adds no methods to a class.
 */
package com.zaltatro.ktv.android.common.load;

public interface IKtvCommandsProviderView {

}
