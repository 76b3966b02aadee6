/*
 * Declares a marker interface with no members.
 */
package com.zaltatro.common.network.wns

interface IPluginCallback
