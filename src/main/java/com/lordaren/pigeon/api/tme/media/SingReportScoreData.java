/*
 * Value object with Long and String scalars plus six HippyArray fields, each moved between a
 * HippyMap and Java under a key equal to its field name. fromMap builds a new instance and copies
 * every key. toMap writes the same twelve keys in the same order. The arrays are taken and pushed
 * as whole HippyArray objects, so no element is read or converted in this class.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class SingReportScoreData extends PigeonAbsObject {
    public Long uUseEarphone;
    public String strQrc;
    public Long iVoiceRecognitionResult;
    public String strVoiceRecognitionResult;
    /**
     * Array fields are untyped EvvivoArrays. Nothing here checks element types, or that score and
     * weight arrays have matching lengths.
     */
    public HippyArray fRelayMidiScore = new HippyArray();
    public HippyArray fRelayMidiWeight = new HippyArray();
    public Long iMidiRecognitionResult;
    public String strSongMid;
    /**
     * fRelay4MidiScore through fRelay7MidiScore are four separate fields with four separate keys,
     * and neither method groups or loops over them. Adding another one means adding a field, a
     * getArray line and a pushArray line.
     */
    public HippyArray fRelay4MidiScore = new HippyArray();
    public HippyArray fRelay5MidiScore = new HippyArray();
    public HippyArray fRelay6MidiScore = new HippyArray();
    public HippyArray fRelay7MidiScore = new HippyArray();

    @Override
    public SingReportScoreData fromMap(HippyMap map) {
        SingReportScoreData model = new SingReportScoreData();
        model.uUseEarphone = map.getLong("uUseEarphone");
        model.strQrc = map.getString("strQrc");
        model.iVoiceRecognitionResult = map.getLong("iVoiceRecognitionResult");
        model.strVoiceRecognitionResult = map.getString("strVoiceRecognitionResult");
        // getArray replaces each array field's initial empty HippyArray with the value it returns,
        // so the field initializers matter only for instances built directly with the constructor.
        model.fRelayMidiScore = map.getArray("fRelayMidiScore");
        model.fRelayMidiWeight = map.getArray("fRelayMidiWeight");
        model.iMidiRecognitionResult = map.getLong("iMidiRecognitionResult");
        model.strSongMid = map.getString("strSongMid");
        model.fRelay4MidiScore = map.getArray("fRelay4MidiScore");
        model.fRelay5MidiScore = map.getArray("fRelay5MidiScore");
        model.fRelay6MidiScore = map.getArray("fRelay6MidiScore");
        model.fRelay7MidiScore = map.getArray("fRelay7MidiScore");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("uUseEarphone", this.uUseEarphone);
        map.pushString("strQrc", this.strQrc);
        map.pushLong("iVoiceRecognitionResult", this.iVoiceRecognitionResult);
        map.pushString("strVoiceRecognitionResult", this.strVoiceRecognitionResult);
        map.pushArray("fRelayMidiScore", this.fRelayMidiScore);
        map.pushArray("fRelayMidiWeight", this.fRelayMidiWeight);
        map.pushLong("iMidiRecognitionResult", this.iMidiRecognitionResult);
        map.pushString("strSongMid", this.strSongMid);
        map.pushArray("fRelay4MidiScore", this.fRelay4MidiScore);
        map.pushArray("fRelay5MidiScore", this.fRelay5MidiScore);
        map.pushArray("fRelay6MidiScore", this.fRelay6MidiScore);
        map.pushArray("fRelay7MidiScore", this.fRelay7MidiScore);
        return map;
    }
}
