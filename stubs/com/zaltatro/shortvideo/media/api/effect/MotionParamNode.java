// Stand-in for the short-video media engine (native edit player, not rebuilt here): motion (image transition) parameters of the picture sources; the app only passes it on, no member is read.
package com.zaltatro.shortvideo.media.api.effect;

public class MotionParamNode {
}
