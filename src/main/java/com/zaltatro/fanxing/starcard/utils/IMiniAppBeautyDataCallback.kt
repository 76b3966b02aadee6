/*
 * Empty callback interface: implementers need no methods and gain no behavior.
 */
package com.zaltatro.fanxing.starcard.utils

interface IMiniAppBeautyDataCallback {
}
