/*
 * Lists the model kinds the native layer can run. Each kind carries an integer type code that
 * AIInstance passes to every native call alongside the handle.
 */
package com.privoZo.android.aicore;

public enum AIMode {
    /**
     * Codes have gaps (0x14 and 0x16 are absent, for example), so ordinal() cannot stand in for
     * type.
     */
    MODE_OF_DANCE_RECOGNITION(0x01),
    MODE_OF_YUQI_RECOGNITION(0x02),
    MODE_OF_DJ_RECOGNITION(0x03),
    MODE_OF_OUTDOOR_RECOGNITION(0x04),
    MODE_OF_HAND_GESTURE_DETECTION(0x05),
    MODE_OF_GENDER_RECOGNITION(0x06),

    MODE_OF_IMAGE_QUALITY(0x07),
    MODE_OF_IMAGE_AND_FACE_VALUE(0x08),
    MODE_OF_TRUE_SINGING(0x09),
    MODE_OF_POSTER_CHECK(0x0a),
    MODE_OF_PORN_CHECK(0x0b),
    MODE_OF_MOAN_CHECK(0x0C),
    MODE_OF_FACE_DETECT(0x0D),
    MODE_OF_FACE_LANDMARK_106(0x0E),
    MODE_OF_TEXT_DETECT(0x0F),
    MODE_OF_PORTRAIT(0x10),
    MODE_OF_FACE_SEGMENT(0x11),
    MODE_OF_HEAD_SEGMENT(0x12),
    MODE_OF_GAME(0x13),
    MODE_OF_FACE_ATTRIBUTE(0x15),
    MODE_OF_KEYPOINTS_BODY_JOINTS(0x17),
    MODE_OF_3DFACE_MESH(0x1E),
    MODE_OF_GAME_REAL_FACE(0x1F),
    MODE_OF_CAT_FACE(0x20),
    MODE_OF_CAT_SEGMENTATION(0x21),
    MODE_OF_CHINA_STYLE(0x24),
    MODE_OF_ENHANCE(0x26),
    MODE_OF_HAND_GESTURE_DETECTION_JOINTS(0x2B),

    /**
     * Despite its REQ_ prefix this is a mode code, 0x31; AIReqID.REQ_OF_FACE_TYPE_CLASSIFIER is
     * 0x7ed, so the two enums are not interchangeable.
     */
    REQ_OF_FACE_TYPE_CLASSIFIER(0x31),
    MODE_OF_SPEECH_DETECT(0x38),
    MODE_OF_YS_REALSING(0x3F),
    MODE_OF_MOBILE_MULTI_MODAL_REALSING(0x42),
    ;

    /**
     * model's type
     */
    public int type;

    /**
     * Constructor with given type value
     *
     * @param t model's type
     */
    private AIMode(int t) {
        this.type = t;
    }
}
