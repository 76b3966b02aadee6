/*
 * Names the request IDs under which usage counts are reported. AIReport uses the reqID values as
 * map keys and as the quoted keys in the uploaded string.
 */
package com.privoZo.android.aicore;

public enum AIReqID {
    /**
     * Codes run from 0x7d1 (2001) upward with gaps, and this entry is 0. Declaration order is not
     * numeric order: MULTI_MODAL (0x7f7) follows YS (0x7f8).
     */
    REQ_OF_NULL(0x0000),
    REQ_OF_DANCE_RECOGNITION(0x7d1),
    REQ_OF_YUQI_RECOGNITION(0x7d2),
    REQ_OF_DJ_RECOGNITION(0x7d3),
    REQ_OF_OUTDOOR_RECOGNITION(0x7d4),
    REQ_OF_HAND_GESTURE_DETECTION(0x7d5),
    REQ_OF_GENDER_RECOGNITION(0x7d6),

    REQ_OF_TRUE_SINGING(0x7d9),
    REQ_OF_FACE_POINTS(0x7de),
    REQ_OF_MAKEUP_OCCLUSION(0x7df),
    REQ_OF_FACE_GIFT(0x7e0),
    REQ_OF_FUN_PK(0x7e1),
    REQ_OF_3DFACE_MESH(0x7e2),
    REQ_OF_GAME_HIGHLIGHT_WZRY(0x7e3),
    REQ_OF_GAME_HIGHLIGHT_HPJY(0x7e4),
    REQ_OF_GAME_HUMAN_LIVING(0x7e5),
    REQ_OF_CAT_FACE_LIVING(0x7e6),
    REQ_OF_NATIONAL_STYLE_RECOGNITION(0x7e7),
    REQ_OF_INSTRUCTION_VIRTUAL_LIVE(0x7e8),
    REQ_OF_GIFT_ON_SHOULDER(0x7e9),
    REQ_OF_DANCE_EFFECTS(0x7ea),
    REQ_OF_GENDER_RECOGNITION_FREINDS(0x7ec),
    REQ_OF_FACE_TYPE_CLASSIFIER(0x7ed),
    REQ_OF_SPEECH_DETECT(0x7f6),

    REQ_OF_YS_REALSING(0x7f8),
    REQ_OF_MULTI_MODAL_REALSING(0x7f7);

    /**
     * request's id
     */
    public int reqID;

    /**
     * Constructor with given request's ID
     * @param id request's ID
     */
    private AIReqID(int id) {
        this.reqID = id;
    }
}
