/*
 * Listener interface that declares no methods of its own.
 */
package com.zaltatro.fanxing.shortvideo.share;

public interface ShareItemAdapter$OnTitleClickListener {
}
