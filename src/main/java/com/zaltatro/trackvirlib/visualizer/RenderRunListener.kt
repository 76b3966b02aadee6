/*
 * Declares a listener interface with no callbacks.
 */
package com.zaltatro.trackvirlib.visualizer

interface RenderRunListener{
}
