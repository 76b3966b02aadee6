package com.zaltatro.aiusersong.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" of one poll of the network synthesis fragment request: where the synthesis stands
 * (1 = still synthesising, 2 = done; NetSynthesisStrategy hands the entity on once it reads 2).
 * The JSON name is the one the tree's other synthesis entity (UserAIKOpusEntity) reads.
 */
public class AISynthesisSongEntity extends AiSynthesisBaseEntity {

    @SerializedName("synthesis_status")
    private int synthesisStatus;

    public int getSynthesisStatus() {
        return synthesisStatus;
    }

    @Override
    public String toString() {
        return "AISynthesisSongEntity{synthesisStatus=" + synthesisStatus + "}";
    }
}
