package com.zaltatro.shortvideo.vrplay.iplayer

/**
 * The cloud (VR) player that ICloudPlayerEventListener callbacks come from. The tree only passes
 * it back to listeners; no member is called through this type.
 */
interface ICloudPlayer
