package telrenor;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The AI magic setting of a playlist as the playlist table keeps it: the user's extra settings
 * (the ai_magic_user_extra JSON) with the magic type and its arguments read beside them.
 */
public class TelreNorEntity implements Serializable {

    private final String userExtra;
    private String magicType;
    private String aiArgs;

    private TelreNorEntity(String userExtra) {
        this.userExtra = userExtra;
    }

    /** Null when the extra is empty or not a JSON object. */
    public static TelreNorEntity parse(String userExtra) {
        if (TextUtils.isEmpty(userExtra)) {
            return null;
        }
        try {
            new JSONObject(userExtra);
        } catch (Exception e) {
            return null;
        }
        return new TelreNorEntity(userExtra);
    }

    public void setMagicType(String magicType) {
        this.magicType = magicType;
    }

    public String getMagicType() {
        return magicType;
    }

    public void setAiArgs(String aiArgs) {
        this.aiArgs = aiArgs;
    }
}
