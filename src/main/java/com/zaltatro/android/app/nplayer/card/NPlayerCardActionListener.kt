/*
 * Declares an empty interface with no members.
 */
package com.zaltatro.android.app.nplayer.card

interface NPlayerCardActionListener
