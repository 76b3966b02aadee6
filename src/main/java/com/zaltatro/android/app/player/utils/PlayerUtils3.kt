/*
 * Declares an empty class with no members or behavior.
 */
package com.zaltatro.android.app.player.utils

class PlayerUtils3
