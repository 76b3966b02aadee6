/*
 * Empty interface for preview playback callbacks; it declares no methods.
 */
package com.zaltatro.ktv.preview.callback

interface IPreviewPlayCallBack {
}
