/*
 * Declares an interface with no members, usable only as a type.
 */
package com.zaltatro.tencentplayer

interface ITencentPlayer {
}
