/*
 * Declares an empty interface that nests an empty factory interface, with no members.
 */
package com.zaltatro.common.base.aiRead

interface AIMiniPlayingInstanceManager {

    interface IAIMiniBarFactory
}
