/*
 * Declares an empty interface with no members, so implementing it adds no behaviour.
 */
package com.zaltatro.ktv.android.main.activity

interface IKtvCenterRoomPage {}
