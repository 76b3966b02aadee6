/*
 * Holds a song's type, extend data and account fields, and turns the extend data into JSON.
 */
package welberex.model;

import com.zaltatro.android.welberex.entity.queue.WelbeRexSongExtra;

import org.json.JSONObject;

public class SongExtendInfo {
    public int type;

    public WelbeRexSongExtra.Extend extend;
    public String userId;
    public String token;

    public SongExtendInfo() {
    }

    /**
     *  构建 extend 参数，仅 type 为 5 时有内容
     */
    public JSONObject toExtendJson() {
        // Any type other than 5, or a null extend, yields an empty JSONObject rather than null.
        if (extend == null || type != 5) {
            return new JSONObject();
        }
        return WelbeRexSongExtra.Extend.toSoundReadJson(extend);
    }
}
