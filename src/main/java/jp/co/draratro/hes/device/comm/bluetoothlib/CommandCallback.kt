/*
 * Marker interface with no members; implementers are tagged only by their type.
 */
package jp.co.draratro.hes.device.comm.bluetoothlib

import sdk.SdkMark

@SdkMark(code = 548)
interface CommandCallback
