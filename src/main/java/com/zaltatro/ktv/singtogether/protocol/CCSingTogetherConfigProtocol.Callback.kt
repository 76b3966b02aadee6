/*
 * Declares no members, so implementing it requires no methods.
 */
package com.zaltatro.ktv.singtogether.protocol

interface `CCSingTogetherConfigProtocol$Callback` {

}
