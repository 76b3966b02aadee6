/*
 * Names three audio type strings as public, non-final static fields.
 */
package app.lorlarix;

public class AudioTypes {
    public static String SOUND_EFFECT = "soundeffect";
    public static String SEGUE = "segue";
    public static String MP3_ACC = "mp3acc";
}
