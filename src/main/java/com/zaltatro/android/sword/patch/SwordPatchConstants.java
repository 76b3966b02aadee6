/*
 * A final class that declares no members and holds no state.
 */
package com.zaltatro.android.sword.patch;

public final class SwordPatchConstants {
}
