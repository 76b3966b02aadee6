/*
 * Posts the signed-in user's id, a client token and a caller-given string of target user ids, and
 * models the JSON reply. requestMeetStatus assembles a Retrofit client and a JSON body and returns
 * an unexecuted Call. Executing that Call yields a UserMeetStatusResult whose data holds a list of
 * RelationsBean entries. addUserMeetStatusResult folds those entries into two lookups: a
 * per-instance map from user id to whether relation equals 1, and a static map shared by all
 * instances. The static map is keyed by the current user id and holds the full bean for each
 * target, and isMeetFriend and getMeetRelationsBeanMap read these lookups back.
 */
package com.zaltatro.common.userCenter.protocol;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class GetUserMeetStatusProtocol {
    Context context;
    /**
     * Sent unchanged as t_userids; nothing here parses or splits it, so its format is whatever the
     * server accepts.
     */
    String userIds;

    public GetUserMeetStatusProtocol(Context context, String userIds) {
        this.context = context;
        this.userIds = userIds;
    }

    /**
     * Private nested interface that, inside this class, shadows the package-level
     * GetMeetTipInterface; it has the same call shape, but its replies are converted into
     * UserMeetStatusResult.
     */
    private interface GetMeetTipInterface {
        @POST
        Call<UserMeetStatusResult> getResult(@QueryMap Map<String, String> map, @Body JsonElement jsonElement);
    }

    /**
     * Returns the Call without running it, so nothing goes over the network until the caller
     * executes or enqueues it; a fresh Retrofit client is built on every call.
     */
    public Call<UserMeetStatusResult> requestMeetStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 484158779446318L);
            if (result.isSupported) {
                return (Call) result.result;
            }
        }
        // Base URLs come from the getNewRelation config entry through Utils, with the literal URL
        // as the fallback, and Gson converts the reply.
        GetMeetTipInterface getMeetTipInterface = new MultiUrlRetrofitBuilder().name("chat").baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.getNewRelation, "https://encounter.example/api/user/get_relations")).addConverterFactory(GsonConverterFactory.create()).applyDefaults().build().create(GetMeetTipInterface.class);
        JsonObject jsonObject = new JsonObject();
        // The user id is sent as a string, and both it and the token are read from
        // CommonEnvManager when this method runs, not when the object was constructed.
        jsonObject.addProperty("kugouid", String.valueOf(CommonEnvManager.getUserId()));
        jsonObject.addProperty("clienttoken", CommonEnvManager.getUnicomAccountTokenOrName());
        jsonObject.addProperty("t_userids", this.userIds);
        // ParamGenerator receives the body as text, so every property must be added before this
        // line. The same object is then sent as the body, so the query parameters and the body
        // come from identical content.
        return getMeetTipInterface.getResult(ParamGenerator.create().withBody(jsonObject.toString()).buildParams(), jsonObject);
    }

    /**
     * Gson fills data, err_code and msg from the reply by field name, while the two maps are
     * filled by addMeetStatus and addUserMeetStatusResult.
     */
    public static class UserMeetStatusResult implements PtcBaseEntity {
        private DataBean data;
        private int err_code;
        private String msg;
        /**
         * Per-instance lookup from target user id to true when that target's relation was 1, and
         * false otherwise.
         */
        public HashMap<Long, Boolean> meetStatusHashMap = new HashMap<>();
        /**
         * Static and so shared by every instance. The outer key is the signed-in user id at the
         * time of adding, and the inner map goes from target user id to its latest RelationsBean,
         * which keeps one account's entries apart from another's.
         */
        public static HashMap<Long, HashMap<Long, DataBean.RelationsBean>> meetRelationsMap = new HashMap<>();

        /**
         * Static, so null is passed to the proxy in place of an instance; returns null when
         * nothing has been stored yet for the current user.
         */
        public static HashMap<Long, DataBean.RelationsBean> getMeetRelationsBeanMap() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 483063562769455L);
                if (result.isSupported) {
                    return (HashMap) result.result;
                }
            }
            return meetRelationsMap.get(Long.valueOf(CommonEnvManager.getUserId()));
        }

        /**
         * Overwrites any earlier value for the same id; only the per-instance map changes, and the
         * static map is untouched.
         */
        public void addMeetStatus(long userId, boolean isMeet) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(userId, isMeet, this, 483059267802158L).isSupported) {
                return;
            }
            this.meetStatusHashMap.put(Long.valueOf(userId), Boolean.valueOf(isMeet));
        }

        /**
         * Merges another result's relations into this instance's map and into the static map, so
         * repeated calls on one instance accumulate ids across replies.
         */
        public void addUserMeetStatusResult(UserMeetStatusResult result) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(result, this, 483054972834861L).isSupported) {
                return;
            }
            // result.data is read directly, so a result whose data is null throws
            // NullPointerException here; a null relations list returns before either map changes.
            List<DataBean.RelationsBean> relationsBeanList = result.data.getRelations();
            if (relationsBeanList == null) {
                return;
            }
            // Reuses the current user's existing inner map when there is one, so new entries land
            // in the map already stored rather than replacing it.
            HashMap<Long, DataBean.RelationsBean> relationsBeanMap = meetRelationsMap.get(Long.valueOf(CommonEnvManager.getUserId()));
            if (relationsBeanMap == null) {
                relationsBeanMap = new HashMap<>();
            }
            // Later entries win for a repeated user id. Example: relations [{userid 5, relation
            // 1}, {userid 7, relation 2}] give {5=true, 7=false} here, and both beans are stored
            // under the current user.
            for (DataBean.RelationsBean relationsBean : relationsBeanList) {
                HashMap<Long, Boolean> hashMap = this.meetStatusHashMap;
                Long valueOf = Long.valueOf(relationsBean.getUserid());
                boolean z = true;
                if (relationsBean.getRelation() != 1) {
                    z = false;
                }
                hashMap.put(valueOf, Boolean.valueOf(z));
                relationsBeanMap.put(Long.valueOf(relationsBean.getUserid()), relationsBean);
            }
            // A newly created map is stored only if something was added, so an empty relations
            // list leaves no empty entry behind; a reused map is already in place and is simply
            // stored again.
            if (relationsBeanMap.size() > 0) {
                meetRelationsMap.put(Long.valueOf(CommonEnvManager.getUserId()), relationsBeanMap);
            }
        }

        public boolean isMeetFriend(long userId) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(userId, this, 483046382900267L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Unboxing throws NullPointerException when userId has no entry, so callers must ask
            // only about ids already added.
            return this.meetStatusHashMap.get(Long.valueOf(userId)).booleanValue();
        }

        public HashMap<Long, Boolean> getMeetStatusHashMap() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 483050677867564L);
                if (result.isSupported) {
                    return (HashMap) result.result;
                }
            }
            // Returns the live map rather than a copy, so a caller's changes show up in later
            // isMeetFriend lookups.
            return this.meetStatusHashMap;
        }

        public boolean isSuccess() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 483042087932970L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // An err_code of 0 means success; any other value, negatives included, counts as
            // failure.
            return this.err_code == 0;
        }

        public int getErr_code() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 483067857737256L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.err_code;
        }

        public void setErr_code(int err_code) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(err_code, this, 483072152704553L).isSupported) {
                return;
            }
            this.err_code = err_code;
        }

        public String getMsg() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 483085037606444L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.msg;
        }

        public void setMsg(String msg) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(msg, this, 483089332573741L).isSupported) {
                return;
            }
            this.msg = msg;
        }

        public DataBean getData() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 483076447671850L);
                if (result.isSupported) {
                    return (DataBean) result.result;
                }
            }
            return this.data;
        }

        public void setData(DataBean data) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(data, this, 483080742639147L).isSupported) {
                return;
            }
            this.data = data;
        }

        /**
         * Wrapper for the reply's data object; relations stays null when the reply carries none,
         * and addUserMeetStatusResult treats that as nothing to merge.
         */
        public static class DataBean implements PtcBaseEntity {
            private List<RelationsBean> relations;

            public List<RelationsBean> getRelations() {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 483471584668718L);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                }
                return this.relations;
            }

            public void setRelations(List<RelationsBean> relations) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(relations, this, 483475879636015L).isSupported) {
                    return;
                }
                this.relations = relations;
            }

            /**
             * One target user in the reply; addUserMeetStatusResult compares relation with 1, and
             * userid is the key used in both maps.
             */
            public static class RelationsBean implements PtcBaseEntity {
                private int relation;
                private String user_cover;
                private String user_name;
                private long userid;

                public String getUser_cover() {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 483862426698793L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.user_cover;
                }

                public void setUser_cover(String user_cover) {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(user_cover, this, 483866721666090L).isSupported) {
                        return;
                    }
                    this.user_cover = user_cover;
                }

                public String getUser_name() {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 483871016633387L);
                        if (result.isSupported) {
                            return (String) result.result;
                        }
                    }
                    return this.user_name;
                }

                public void setUser_name(String user_name) {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(user_name, this, 483875311600684L).isSupported) {
                        return;
                    }
                    this.user_name = user_name;
                }

                public long getUserid() {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 483879606567981L);
                        if (result.isSupported) {
                            return (Long) result.result;
                        }
                    }
                    return this.userid;
                }

                public void setUserid(long userid) {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(userid, this, 483883901535278L).isSupported) {
                        return;
                    }
                    this.userid = userid;
                }

                public int getRelation() {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult result = SwordProxy.proxy0Arg(this, 483888196502575L);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }
                    }
                    return this.relation;
                }

                public void setRelation(int relation) {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(relation, this, 483892491470376L).isSupported) {
                        return;
                    }
                    this.relation = relation;
                }
            }
        }
    }
}
