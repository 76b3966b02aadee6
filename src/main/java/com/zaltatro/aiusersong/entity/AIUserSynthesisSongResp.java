package com.zaltatro.aiusersong.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of the synthesis fragment request (AIUserSongSynthesisFragmentProtocol): the error
 * code (0 = no error) and the synthesis state in "data", absent while the server has none yet.
 */
public class AIUserSynthesisSongResp {

    @SerializedName("errcode")
    private int errcode;

    @SerializedName("data")
    private AISynthesisSongEntity data;

    public int getErrcode() {
        return errcode;
    }

    public AISynthesisSongEntity getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AIUserSynthesisSongResp{errcode=" + errcode + ", data=" + data + "}";
    }
}
