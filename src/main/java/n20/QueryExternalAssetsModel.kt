/*
 * Models the reply of a paged external asset query: a status envelope around a Data block holding
 * a Pagination cursor, a list of Asset entries and an auto-sync flag. Gson populates the private
 * raw fields from the @SerializedName keys. Callers walk top down through data, then list or
 * pagination, then each Asset getter. Every public getter apart from the three envelope fields
 * first asks SwordProxy for a replacement when SwordSwitches.switches1 is non-null. It returns
 * that result only if isSupported, and the stored field otherwise. The toString overrides print
 * raw fields, so they show parsed values and skip the proxy.
 */
package n20

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * errcode and errmsg are public here, so callers can read the error details directly. None of the
 * three envelope fields goes through the proxy.
 */
data class QueryExternalAssetsModel(
    @SerializedName("status")
    val status: Int,
    @SerializedName("errcode")
    val errcode: Int,
    @SerializedName("errmsg")
    val errmsg: String,
    @SerializedName("data")
    private val rawData: Data
) {
    // Sword hotfix hook: a patch may supply the value instead of the stored field.
    val data: Data
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 20242181167624L)
                if (result.isSupported) {
                    // The replacement Data object is returned whole. Its own getters then run
                    // their own proxy checks when called on it.
                    return result.result as Data
                }
            }
            return rawData
        }

    override fun toString(): String =
        "QueryExternalAssetsModel(status=$status, errcode=$errcode, errmsg=$errmsg, data=$rawData)"

    /**
     * One page of results. Each read of list, pagination or autoSyncEnable repeats the switch test
     * and, when the switch is set, the proxy call, so repeated reads pay that cost every time.
     */
    data class Data(
        @SerializedName("pagination")
        private val rawPagination: Pagination,
        @SerializedName("list")
        private val rawList: List<Asset>,
        @SerializedName("auto_sync_enable")
        private val rawAutoSyncEnable: Int
    ) {
        /**
         * Kept as the raw Int from auto_sync_enable with no conversion to Boolean. Callers decide
         * which values mean enabled.
         */
        val autoSyncEnable: Int
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 20194936526349L)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
                return rawAutoSyncEnable
            }

        val list: List<Asset>
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 20190641559052L)
                    if (result.isSupported) {
                        // As with the other list getter, this cast is unchecked. A wrong element
                        // type surfaces only when an Asset is read from the list.
                        return result.result as List<n20.QueryExternalAssetsModel.Data.Asset>
                    }
                }
                return rawList
            }

        val pagination: Pagination
            get() {
                if (SwordSwitches.switches1 != null) {
                    val result = SwordProxy.proxy0Arg(this, 20186346591755L)
                    if (result.isSupported) {
                        return result.result as Pagination
                    }
                }
                return rawPagination
            }

        override fun toString(): String =
            "Data(pagination=$rawPagination, list=$rawList, autoSyncEnable=$rawAutoSyncEnable)"

        /**
         * One external asset. Only type and sex are declared nullable; the other String getters
         * are non-null and cast with non-null types.
         */
        data class Asset(
            @SerializedName("external_id")
            private val rawExternalId: String,
            @SerializedName("song_name")
            private val rawSongName: String,
            @SerializedName("voice_name")
            private val rawVoiceName: String,
            @SerializedName("cover")
            private val rawCover: String,
            @SerializedName("is_sync")
            private val rawIsSync: Boolean,
            @SerializedName("relation_external_id")
            private val rawRelationExternalId: String,
            @SerializedName("type")
            private val rawType: String?,
            @SerializedName("sex")
            private val rawSex: String?
        ) {
            val cover: String
                get() {
                    if (SwordSwitches.switches1 != null) {
                        val result = SwordProxy.proxy0Arg(this, 19920058615309L)
                        if (result.isSupported) {
                            return result.result as String
                        }
                    }
                    return rawCover
                }

            val externalId: String
                get() {
                    if (SwordSwitches.switches1 != null) {
                        val result = SwordProxy.proxy0Arg(this, 19907173713418L)
                        if (result.isSupported) {
                            return result.result as String
                        }
                    }
                    return rawExternalId
                }

            val isSync: Boolean
                get() {
                    if (SwordSwitches.switches1 != null) {
                        val result = SwordProxy.proxy0Arg(this, 19924353582606L)
                        if (result.isSupported) {
                            // The cast to Boolean throws on a null proxy result. This differs from
                            // the String? casts in sex and type, which let null through.
                            return result.result as Boolean
                        }
                    }
                    return rawIsSync
                }

            val relationExternalId: String
                get() {
                    if (SwordSwitches.switches1 != null) {
                        val result = SwordProxy.proxy0Arg(this, 19928648549903L)
                        if (result.isSupported) {
                            return result.result as String
                        }
                    }
                    return rawRelationExternalId
                }

            val sex: String?
                get() {
                    if (SwordSwitches.switches1 != null) {
                        val result = SwordProxy.proxy0Arg(this, 19937238485001L)
                        if (result.isSupported) {
                            // The nullable cast lets the proxy return null as a real answer. A
                            // null here does not fall back to rawSex.
                            return result.result as String?
                        }
                    }
                    return rawSex
                }

            val songName: String
                get() {
                    if (SwordSwitches.switches1 != null) {
                        val result = SwordProxy.proxy0Arg(this, 19911468680715L)
                        if (result.isSupported) {
                            return result.result as String
                        }
                    }
                    return rawSongName
                }

            val type: String?
                get() {
                    if (SwordSwitches.switches1 != null) {
                        val result = SwordProxy.proxy0Arg(this, 19932943517704L)
                        if (result.isSupported) {
                            return result.result as String?
                        }
                    }
                    return rawType
                }

            val voiceName: String
                get() {
                    if (SwordSwitches.switches1 != null) {
                        val result = SwordProxy.proxy0Arg(this, 19915763648012L)
                        if (result.isSupported) {
                            return result.result as String
                        }
                    }
                    return rawVoiceName
                }

            override fun toString(): String =
                "Asset(externalId=$rawExternalId, songName=$rawSongName, voiceName=$rawVoiceName, cover=$rawCover" +
                    ", isSync=$rawIsSync, relationExternalId=$rawRelationExternalId, type=$rawType, sex=$rawSex)"
        }

        /**
         * Paging cursor for the asset list. Only totalItems has a public getter; currentPage,
         * pageSize, hasMore and lastId are private and appear only in toString and in data-class
         * equals and hashCode.
         */
        data class Pagination(
            @SerializedName("current_page")
            private val currentPage: Int,
            @SerializedName("page_size")
            private val pageSize: Int,
            @SerializedName("total_items")
            private val rawTotalItems: Int,
            @SerializedName("has_more")
            private val hasMore: Boolean,
            @SerializedName("last_id")
            private val lastId: String
        ) {
            val totalItems: Int
                get() {
                    if (SwordSwitches.switches1 != null) {
                        val result = SwordProxy.proxy0Arg(this, 19868519007241L)
                        if (result.isSupported) {
                            // Unboxing to Int throws if the proxy reports support but returns
                            // null.
                            return result.result as Int
                        }
                    }
                    return rawTotalItems
                }

            /**
             * Built from the private fields and rawTotalItems, so the cursor prints without a
             * proxy call.
             */
            override fun toString(): String =
                "Pagination(currentPage=$currentPage, pageSize=$pageSize, totalItems=$rawTotalItems, hasMore=$hasMore" +
                    ", lastId=$lastId)"
        }
    }
}
