/*
 * Adds no members of its own; implementers need only Parcelable.
 */
package com.zaltatro.common.userCenter;

import android.os.Parcelable;

public interface IVisitorsEntity extends Parcelable {
}
