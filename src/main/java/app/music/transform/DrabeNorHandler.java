/*
 * Adjusts a KGMusic or KGSong from its accompanying JSON data, with transformMusic and
 * transformSong following the same steps for their two entity types. Each first copies the
 * classmap attr0 value from the JSON when the entity has none, then stops unless the entity
 * reports isAIKInLib. For those entities it fills the trans params from the JSON if they are
 * missing, builds an artist name from the TransParamUser list and the singer infos, and writes
 * that name into the display name, full name and artist name. Singer infos come from the entity,
 * or are parsed from the JSON when the entity has none. Every method first checks
 * SwordSwitches.switches4 and SwordProxy, and returns at once when the proxy reports isSupported.
 */
package app.music.transform;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.framework.aik.AikMusicHelper;
import com.zaltatro.framework.valrenix.entity.TransParamUser;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.drabenor.IDrabeNor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 歌曲变换处理
 *
 */
public class DrabeNorHandler implements IDrabeNor {

    /**
     * 应用歌曲的分类标签属性attr0
     */
    private void applyClassMapAttr(KGMusic kGMusic, Object obj) {
        if ((SwordSwitches.switches4 != null)
                && SwordProxy.proxy2Arg(kGMusic, obj, this, 325129024543779L).isSupported) {
            return;
        }

        // Non-JSON data leaves the music untouched here, unlike the song variant below.
        if (!(obj instanceof JSONObject)) {
            return;
        }

        // Only a non-positive attr0 is replaced, so a positive value already on the music is kept;
        // if the JSON lacks the value, 0 is written.
        if (kGMusic != null && kGMusic.getClassMapAttr0() <= 0) {
            kGMusic.setClassMapAttr0(parseClassMapAttr(obj));
        }
    }

    /**
     * 应用歌曲的分类标签属性attr0
     */
    private void applySongClassMapAttr(KGSong kGSong, Object obj) {
        if ((SwordSwitches.switches4 != null)
                && SwordProxy.proxy2Arg(kGSong, obj, this, 325133319511076L).isSupported) {
            return;
        }

        // There is no JSONObject check here: parseClassMapAttr yields 0 for non-JSON data, so a
        // song whose attr0 is at or below 0 is then set to 0.
        if (kGSong != null && kGSong.getClassMapAttr0() <= 0) {
            kGSong.setClassMapAttr0(parseClassMapAttr(obj));
        }
    }

    private static SingerInfo[] parseSingerInfos(Object obj) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(obj, null, 325111844674087L);
            if (proxy1Arg.isSupported) {
                return (SingerInfo[]) proxy1Arg.result;
            }
        }
        // Non-JSON input yields an empty array rather than null, so callers can read its length.
        if (!(obj instanceof JSONObject)) return new SingerInfo[0];

        JSONObject json = (JSONObject) obj;
        // Keys are tried in the order singerinfo, authors, Singers, and the first one present wins
        // even when its content is empty; for example, an empty authors array returns an empty
        // array without looking at Singers.
        if (json.has("singerinfo")) {
            String str = json.optString("singerinfo");
            return KGMusic.singerInfofromJson(str);
        }

        if (json.has("authors")) {
            JSONArray authors = json.optJSONArray("authors");
            if (authors != null && authors.length() != 0) {
                SingerInfo[] singerInfos = new SingerInfo[authors.length()];
                for (int i = 0; i < authors.length(); i++) {
                    JSONObject singer = authors.optJSONObject(i);
                    // Entries that are not JSON objects leave a null slot at their index, so the
                    // array keeps the full authors length.
                    if (singer != null) {
                        // The id and name are read from the nested base object when it exists,
                        // otherwise from the author itself; for example, authors
                        // [{base:{author_id:7,author_name:A}}, {author_id:9,author_name:B}] give
                        // singers 7/A and 9/B.
                        JSONObject singerInfoJO = singer.optJSONObject("base");
                        SingerInfo singerInfo = new SingerInfo();
                        if (singerInfoJO == null) {
                            singerInfo.setSingerId(singer.optInt("author_id"));
                            singerInfo.setSingerName(singer.optString("author_name"));
                        } else {
                            singerInfo.setSingerId(singerInfoJO.optInt("author_id"));
                            singerInfo.setSingerName(singerInfoJO.optString("author_name"));
                        }
                        singerInfos[i] = singerInfo;
                    }
                }
                return singerInfos;
            }
            return new SingerInfo[0];
        } else if (!json.has("Singers")) return new SingerInfo[0];
        else return KGMusic.singerInfofromJson(json.optString("Singers"));
    }

    private String buildArtistName(SingerInfo[] arr, List<TransParamUser> list, Object obj) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(arr, list, obj, this, 325120434609185L);
            if (proxy3Arg.isSupported) {
                return (String) proxy3Arg.result;
            }
        }
        // The JSON is parsed only when the entity supplies no singers, so the entity's own singer
        // infos take precedence.
        if ((arr == null) || (arr.length == 0)) {
            arr = parseSingerInfos(obj);
        }
        return AikMusicHelper.buildAuthorNames(list, arr);
    }

    private long parseClassMapAttr(Object obj) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(obj, this, 325137614478373L);
            if (proxy1Arg.isSupported) {
                return ((Long) proxy1Arg.result).longValue();
            }
        }

        if (!(obj instanceof JSONObject)) return 0;

        // The value lives at trans_param.classmap.attr0, and a missing level at any step gives 0.
        JSONObject jSONObject = ((JSONObject) obj).optJSONObject("trans_param");
        if (jSONObject == null) return 0;

        JSONObject jSONObject2 = jSONObject.optJSONObject("classmap");
        return jSONObject2 != null ? jSONObject2.optLong("attr0") : 0;
    }

    /**
     * 歌曲变换处理
     *
     */
    @Override
    public void transformMusic(KGMusic kGMusic, Object jsonData) {
        if ((SwordSwitches.switches4 != null)
                && SwordProxy.proxy2Arg(kGMusic, jsonData, this, 325116139641888L).isSupported) {
            return;
        }
        if (kGMusic == null) return;

        // Class-map attr0 is applied to every non-null music before the isAIKInLib check filters
        // out the rest.
        applyClassMapAttr(kGMusic, jsonData);

        if (!kGMusic.isAIKInLib()) return;

        // Trans params are filled from the JSON only when the music has none yet; the entity is
        // read again below so that the freshly applied params are seen.
        if (kGMusic.getMusicTransParamEnenty() == null && jsonData instanceof JSONObject) {
            MusicPkgFeeUtilsV3.applyTransParam((JSONObject) jsonData, kGMusic);
        }

        List<TransParamUser> transParamUsers = null;
        if (kGMusic.getMusicTransParamEnenty() != null) {
            transParamUsers = kGMusic.getMusicTransParamEnenty().getTransParamUsers();
        }

        // Without a TransParamUser list no artist name is built and all names stay unchanged.
        if (transParamUsers == null) return;

        String buildArtistName = buildArtistName(kGMusic.getSingerInfos(), transParamUsers, jsonData);
        // An empty artist name leaves all three name fields as they were.
        if (TextUtils.isEmpty(buildArtistName)) return;

        // The singer part of the current display name is replaced with the built name, and the
        // result becomes both the display name and the full name.
        String replaceSingerPart = AikMusicHelper.replaceSingerPart(kGMusic.getDisplayName(), buildArtistName);
        kGMusic.setDisplayName(replaceSingerPart);
        kGMusic.setFullName(replaceSingerPart);
        kGMusic.setArtistName(buildArtistName);
    }

    /**
     * 歌曲变换处理
     *
     */
    @Override
    public void transformSong(KGSong kGSong, Object jsonData) {
        if ((SwordSwitches.switches4 != null)
                && SwordProxy.proxy2Arg(kGSong, jsonData, this, 325124729576482L).isSupported) {
            return;
        }
        if (kGSong == null) return;

        // The steps match transformMusic, applied to a KGSong.
        applySongClassMapAttr(kGSong, jsonData);

        if (!kGSong.isAIKInLib()) return;

        if (kGSong.getMusicTransParamEnenty() == null && jsonData instanceof JSONObject) {
            MusicPkgFeeUtilsV3.applyTransParam((JSONObject) jsonData, kGSong);
        }

        List<TransParamUser> transParamUsers = null;
        if (kGSong.getMusicTransParamEnenty() != null) {
            transParamUsers = kGSong.getMusicTransParamEnenty().getTransParamUsers();
        }

        if (transParamUsers == null) return;

        String buildArtistName = buildArtistName(kGSong.getSingerInfos(), transParamUsers, jsonData);
        if (TextUtils.isEmpty(buildArtistName)) return;

        String replaceSingerPart = AikMusicHelper.replaceSingerPart(kGSong.getDisplayName(), buildArtistName);
        kGSong.setDisplayName(replaceSingerPart);
        kGSong.setFullName(replaceSingerPart);
        kGSong.setArtistName(buildArtistName);
    }
}
