/*
 * Declares an empty interface with no members; implementing it requires nothing.
 */
package com.zaltatro.ktv.android.main.help

interface PlayControlListener {}
