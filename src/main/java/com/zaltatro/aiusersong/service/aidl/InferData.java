package com.zaltatro.aiusersong.service.aidl;

/**
 * A message the voice-model inference service sends to the player (IPrireTroCallBack.onObjectReceived):
 * its name, and for "onToneOffset" the key shift the inferred voice takes.
 */
public class InferData {
    public String name;
    public float tone;

    @Override
    public String toString() {
        return "InferData{name=" + name + ", tone=" + tone + "}";
    }
}
