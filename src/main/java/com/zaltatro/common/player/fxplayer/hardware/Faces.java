package com.zaltatro.common.player.fxplayer.hardware;

/**
 * The faces detected in one camera frame, handed with the frame to the encoder
 * (LivePusher.disponseCameraData, VideoEncoder.encode); the first faceCount entries of faces are
 * valid.
 */
public class Faces {
    public int faceCount;
    public Face[] faces;
}
