/*
 * Declares a listener interface with no callbacks, usable only as a type.
 */
package com.zaltatro.tencentplayer

interface ITencentPlayerListener {
}
