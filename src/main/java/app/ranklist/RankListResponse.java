/*
 * Gson maps the JSON keys named in @SerializedName, such as expire_time and rank_id, onto these
 * fields. Only the ranks list is exposed, and getRanks returns it as stored, which is null when
 * the JSON has no ranks key.
 */
package app.ranklist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankListResponse {

    @SerializedName("expire_time")
    private int expireTime;

    @SerializedName("ranks")
    private List<RankItem> ranks;

    public List<RankItem> getRanks() {
        return ranks;
    }

    /**
     * One rank entry; of its eight mapped fields, only desc, rank id and rank name have getters.
     */
    public static class RankItem{

        @SerializedName("rank_id")
        private int rankId;
        @SerializedName("zone")
        private String zone;
        @SerializedName("rank_name")
        private String rankName;
        @SerializedName("desc")
        private String desc;
        @SerializedName("rank_cid")
        private int rankCid;
        @SerializedName("jump_url")
        private String jumpUrl;
        @SerializedName("sort")
        private int sort;
        @SerializedName("custom_type")
        private int customType;

        public String getDesc() {
            return desc;
        }

        public int getRankId() {
            return rankId;
        }

        public String getRankName() {
            return rankName;
        }

    }
}
