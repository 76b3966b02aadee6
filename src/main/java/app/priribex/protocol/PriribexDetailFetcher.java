/*
 * Fetches one group's detail record from the server and maps the JSON reply onto a
 * PriribexBaseDetailEntity. getPriribexBaseDetail builds platform, group and member params and
 * signs them with a timestamp. It hands the signed table to PriribexDetailProtocol, which posts it
 * as the request body. PriribexDetailResponse receives the raw bytes in setContext, so
 * getResponseData must only run after the request call returns. Failures never throw to the
 * caller: an exception sets groupStatus to -1, while an empty or status-0 reply leaves the entity
 * at its defaults with loaded unset.
 */
package app.priribex.protocol;

import android.text.TextUtils;

import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.priribex.create.PriribexTagEntity;
import com.zaltatro.android.priribex.detail.PriribexBaseDetailEntity;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.SecureSignShareUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriribexDetailFetcher {

    /**
     * Always returns a non-null entity, so callers tell outcomes apart by its fields. loaded is
     * true only when data.info was parsed. groupStatus is -1 either when the request threw or when
     * info lacked a "status" key.
     */
    public PriribexBaseDetailEntity getPriribexBaseDetail(int groupId) {
        PriribexBaseDetailEntity detailEntity = new PriribexBaseDetailEntity();
        Hashtable params1 = new Hashtable(1);
        // Converts to whole seconds for the signer; for example 1234567 ms becomes 1234.
        long now = System.currentTimeMillis() / 1000;
        // Platform params are copied in first, so groupid and memberid, put afterwards, override
        // any same-named keys.
        params1.putAll(PriribexUtilsCommon.getPlatformParams());
        params1.put("groupid", groupId);
        params1.put("memberid", CommonEnvManager.getUserId());

        // The signed table returned here is what gets sent; params1 is not used again.
        Hashtable params = SecureSignShareUtils.signParams( params1, "YOUR_SIGN_KEY", now);

        PriribexDetailProtocol priribexProtocol = new PriribexDetailProtocol(params);
        PriribexDetailResponse priribexResponse = new PriribexDetailResponse();
        try {
            // request() fills priribexResponse's body text, which getResponseData on the next line
            // depends on.
            NetworkManager.HttpClientFactory().request(priribexProtocol, priribexResponse);
            priribexResponse.getResponseData(detailEntity);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the request or the mapping ends here. It uses the same -1 that
            // getResponseData falls back to when info has no status.
            detailEntity.groupStatus = -1;
        }
        return detailEntity;
    }

    private static class PriribexDetailResponse implements ResponsePackage<PriribexBaseDetailEntity> {
        /**
         * Body text decoded as UTF-8 and parsed as JSON by getResponseData; it stays null until
         * setContext succeeds.
         */
        private String xml;


        @Override
        public void setContext(byte[] rsp) {
            try {
                // If decoding fails, xml stays null and getResponseData returns without touching
                // the entity.
                xml = new String(rsp, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        /**
         * Header errors are not recorded; the caller sees only an entity left at its defaults.
         */
        @Override
        public void onHeaderException(int statusCode, String statusLine, int errCode, Header[] headers) {

        }

        /**
         * Content errors are likewise not recorded on the entity.
         */
        @Override
        public void onContentException(int statusCode, String statusLine, int errCode, byte[] rsp) {

        }

        @Override
        public void getResponseData(PriribexBaseDetailEntity detailEntity) {
            if (TextUtils.isEmpty(xml)) {
                return;
            }
            try {
                JSONObject result = new JSONObject(xml);
                detailEntity.status = result.optInt("status");
                // A status of 0 ends parsing with only status set, so loaded stays false.
                if (detailEntity.status == 0) {
                    return;
                }
                JSONObject detailObject = result.optJSONObject("data");
                if (detailObject != null) {
                    JSONObject infoObject = detailObject.optJSONObject("info");
                    if (infoObject != null) {
                        detailEntity.inGroup = infoObject.optBoolean("in_group");
                        detailEntity.groupId = infoObject.optInt("groupid");
                        detailEntity.grade = infoObject.optInt("grade");
                        detailEntity.experience = infoObject.optInt("experience");
                        detailEntity.experienceTopLimit = infoObject.optInt("experience_top_limit");
                        detailEntity.active = infoObject.optInt("active");
                        detailEntity.activeLevel = infoObject.optString("active_level");
                        detailEntity.activeTopLimit = infoObject.optInt("active_top_limit");
                        detailEntity.allCount = infoObject.optInt("all_count");
                        detailEntity.onlineCount = infoObject.optInt("online_count");
                        detailEntity.memberStatus = infoObject.optInt("member_status");
                        detailEntity.name = infoObject.optString("name");
                        // The -1 default makes a missing status read the same as the exception
                        // path in getPriribexBaseDetail.
                        detailEntity.groupStatus = infoObject.optInt("status", -1);
                        detailEntity.managerTopLimit = infoObject.optInt("manager_top_limit");
                        detailEntity.img = infoObject.optString("img");
                        detailEntity.todayExpLimit = infoObject.optInt("today_exp_limit");
                        detailEntity.cyclePlay = infoObject.optLong("cycle_play");
                        detailEntity.totalPlay = infoObject.optLong("total_play");
                        // Intro, question, capacity, in_mode, song, position, labels and singers
                        // are read only when the user is not in the group. For members these
                        // fields keep whatever the entity already held.
                        if (!detailEntity.inGroup) {
                            detailEntity.introVoice = infoObject.optString("intro_voice");
                            detailEntity.intro = infoObject.optString("intro");
                            detailEntity.introLen = infoObject.optString("intro_len");
                            detailEntity.question = infoObject.optString("question");
                            detailEntity.capacity = infoObject.optInt("capacity");
                            detailEntity.inMode = infoObject.optInt("in_mode");
                            detailEntity.song = infoObject.optString("song");
                            // Only poi is taken from the position object; if the object is absent,
                            // poi is left unchanged.
                            JSONObject onArray = infoObject.optJSONObject("position");
                            if (onArray != null) {
                                detailEntity.poi = onArray.optString("poi");
                            }

                            JSONArray tagArray = infoObject.optJSONArray("label");
                            // The list is created only for a non-empty array, so otherwise tags
                            // keeps its prior value, possibly null. Singers follow the same rule
                            // below.
                            if (tagArray != null && tagArray.length() > 0) {
                                detailEntity.tags = new ArrayList<>();
                                int size = tagArray.length();
                                JSONObject tagJSONObject;
                                PriribexTagEntity tag;
                                for (int i = 0; i < size; i++) {
                                    // Each element becomes one tag, in array order; for example,
                                    // two label objects give a two-item list with labelid and name
                                    // copied.
                                    tagJSONObject = tagArray.optJSONObject(i);
                                    tag = new PriribexTagEntity();
                                    tag.labelId = tagJSONObject.optInt("labelid");
                                    tag.name = tagJSONObject.optString("name");
                                    detailEntity.tags.add(tag);
                                }
                            }

                            JSONArray singerArray = infoObject.optJSONArray("singer");
                            if (singerArray != null && singerArray.length() > 0) {
                                detailEntity.singers = new ArrayList<>();
                                int size = singerArray.length();
                                JSONObject singerJsonObject;
                                PriribexBaseDetailEntity.Singer singer;
                                for (int i = 0; i < size; i++) {
                                    singerJsonObject = singerArray.optJSONObject(i);
                                    singer = new PriribexBaseDetailEntity.Singer();
                                    singer.singerName = singerJsonObject.optString("singername");
                                    singer.imgUrl = singerJsonObject.optString("imgurl");
                                    singer.songCount = singerJsonObject.optInt("songcount");
                                    singer.singerId = singerJsonObject.optInt("singerid");
                                    singer.mvCount = singerJsonObject.optInt("mvcount");
                                    singer.albumCount = singerJsonObject.optInt("albumcount");
                                    detailEntity.singers.add(singer);
                                }
                            }
                        }
                        // Set whenever info exists, for members and non-members alike. A
                        // JSONException thrown partway through leaves loaded false, with the
                        // fields before it already written.
                        detailEntity.loaded = true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public ResponseType getResponseType() {
            // Declares the body as text, matching the UTF-8 decode in setContext.
            return ResponseType.STRING;
        }
    }

    /**
     * Describes the request: the endpoint comes from the priribexBaseDetail config key, and the
     * call is a POST carrying the signed params.
     */
    private static class PriribexDetailProtocol extends ConfigKeyPackage {
        private Hashtable<String, Object> params;

        public PriribexDetailProtocol(Hashtable<String, Object> params) {
            this.params = params;
        }

        @Override
        public ConfigKey getConfigKey() {
            return KGConfigKeys.priribexBaseDetail;
        }

        @Override
        public String getRequestModuleName() {
            return "PriribexBaseDetail";
        }

        @Override
        public String getRequestType() {
            return HttpPost.METHOD_NAME;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // Encodes the already-signed table received in the constructor.
            return SecureSignShareUtils.buildPostEntity(params);
        }
    }
}
