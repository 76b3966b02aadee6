// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// ITangramDecoderPlayer: marker of a custom video decoder handed to the splash ad (no member is called).
package com.qq.e.comm.pi;

public interface ITangramDecoderPlayer {
}
