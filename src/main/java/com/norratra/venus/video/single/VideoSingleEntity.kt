/*
 * Holds one video record read from JSON by Gson: its metadata, an author block and URL/hash pairs
 * for several quality levels. getUrls gathers the non-empty quality URLs in a fixed order with
 * duplicates removed. getHashByUrl maps one of those URLs back to its hash by checking the URL
 * fields in that same order. equals, hashCode and toString all cover every property, and
 * authorInfo is compared through AuthorInfo2's own field-by-field equality.
 */
package com.norratra.venus.video.single

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * can then build the object and keep the defaults, 0 or null, for any key that is missing from the
 * JSON.
 */
class VideoSingleEntity(
    @SerializedName("mv_id") val mvId: Long = 0L,
    @SerializedName("name") val name: String? = null,
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("cover_url") val coverUrl: String? = null,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("mixsongid") val evleLioId: Long = 0L,
    @SerializedName("song_name") val songName: String? = null,
    @SerializedName("singer_name") val singerName: String? = null,
    @SerializedName("create_time") val createTime: Long = 0L,
    @SerializedName("update_time") val updateTime: Long = 0L,
    @SerializedName("author_info") val authorInfo: AuthorInfo2? = null,

    @SerializedName("recommend_hash") val recommendHash: String? = null,
    @SerializedName("recommend_hash_url") val recommendHashUrl: String? = null,
    @SerializedName("fhd_hash_url") val fhdHashUrl: String? = null,
    @SerializedName("fhd_hash") val fhdHash: String? = null,
    @SerializedName("hd_hash_url") val hdHashUrl: String? = null,
    @SerializedName("hd_hash") val hdHash: String? = null,
    @SerializedName("qhd_hash_url") val qhdHashUrl: String? = null,
    @SerializedName("qhd_hash") val qhdHash: String? = null,
    @SerializedName("sd_hash_url") val sdHashUrl: String? = null,
    @SerializedName("sd_hash") val sdHash: String? = null,
    @SerializedName("ld_hash_url") val ldHashUrl: String? = null,
    @SerializedName("ld_hash") val ldHash: String? = null,
    @SerializedName("is_ai_mv") val isAiMv: Int = 0
) {

    // Author block nested under author_info. It has value equality over all four fields, so two
    // parsed records with the same author compare equal in VideoSingleEntity.equals.
    class AuthorInfo2(
        @SerializedName("id") val id: Long = 0L,
        @SerializedName("user_name") val userName: String? = null,
        @SerializedName("user_icon") val userIcon: String? = null,
        @SerializedName("venus_id") val venusId: String? = null,
    ) {
        /**
         * Two instances are equal only when id, userName, userIcon and venusId all match, and two
         * nulls in the same field count as a match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AuthorInfo2) return false

            if (id != other.id) return false
            if (userName != other.userName) return false
            if (userIcon != other.userIcon) return false
            if (venusId != other.venusId) return false

            return true
        }

        /**
         * Uses the same fields as equals, so equal authors hash alike, and a null field adds 0.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (userName?.hashCode() ?: 0)
            result = 31 * result + (userIcon?.hashCode() ?: 0)
            result = 31 * result + (venusId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AuthorInfo(id=$id, user_name=$userName, user_icon=$userIcon, venus_id=$venusId)"
        }
    }

    // Returns the hash paired with whichever URL field equals url, and an empty string when url is
    // null or empty or matches none of them.
    fun getHashByUrl(url: String?): String? {
        var hash: String? = ""
        // Because url is non-null past this check, a URL field that is null can never match in the
        // branches below.
        if (url.isNullOrEmpty()) return hash
        // The when stops at the first matching branch, so if two fields share one URL the earlier
        // field's hash wins. For example, if fhdHashUrl and hdHashUrl are both "u", asking for "u"
        // yields fhdHash.
        when (url) {
            recommendHashUrl -> {
                hash = recommendHash
            }
            fhdHashUrl -> {
                hash = fhdHash
            }
            hdHashUrl -> {
                hash = hdHash
            }
            qhdHashUrl -> {
                hash = qhdHash
            }
            sdHashUrl -> {
                hash = sdHash
            }
            ldHashUrl -> {
                hash = ldHash
            }
        }
        // This can still be null when the matched URL field has no paired hash.
        return hash
    }

    // Order is recommend, fhd, hd, qhd, sd, ld, and null or empty URLs are skipped.
    fun getUrls(): List<String> {
        val list = ArrayList<String>()
        if (!recommendHashUrl.isNullOrEmpty()) {
            list.add(recommendHashUrl)
        }
        if (!fhdHashUrl.isNullOrEmpty()) {
            list.add(fhdHashUrl)
        }
        if (!hdHashUrl.isNullOrEmpty()) {
            list.add(hdHashUrl)
        }
        if (!qhdHashUrl.isNullOrEmpty()) {
            list.add(qhdHashUrl)
        }
        if (!sdHashUrl.isNullOrEmpty()) {
            list.add(sdHashUrl)
        }
        if (!ldHashUrl.isNullOrEmpty()) {
            list.add(ldHashUrl)
        }
        // distinctBy keeps the first occurrence of each URL. If recommendHashUrl and sdHashUrl are
        // both "u", the list holds "u" once, in first position, and getHashByUrl("u") returns
        // recommendHash, so both methods favour the same field.
        return list.distinctBy {
            it.toString()
        }
    }

    // Structural equality over every constructor property, with nullable fields compared by value.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoSingleEntity) return false

        if (mvId != other.mvId) return false
        if (name != other.name) return false
        if (desc != other.desc) return false
        if (coverUrl != other.coverUrl) return false
        if (status != other.status) return false
        if (evleLioId != other.evleLioId) return false
        if (songName != other.songName) return false
        if (singerName != other.singerName) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        // Delegates to AuthorInfo2.equals, so authors are compared by content and not by
        // reference.
        if (authorInfo != other.authorInfo) return false
        if (recommendHash != other.recommendHash) return false
        if (recommendHashUrl != other.recommendHashUrl) return false
        if (fhdHashUrl != other.fhdHashUrl) return false
        if (fhdHash != other.fhdHash) return false
        if (hdHashUrl != other.hdHashUrl) return false
        if (hdHash != other.hdHash) return false
        if (qhdHashUrl != other.qhdHashUrl) return false
        if (qhdHash != other.qhdHash) return false
        if (sdHashUrl != other.sdHashUrl) return false
        if (sdHash != other.sdHash) return false
        if (ldHashUrl != other.ldHashUrl) return false
        if (ldHash != other.ldHash) return false
        if (isAiMv != other.isAiMv) return false

        return true
    }

    // Combines the same properties as equals in the same order with factor 31, and each null
    // contributes 0, so equal objects always produce equal hashes.
    override fun hashCode(): Int {
        var result = mvId.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + evleLioId.hashCode()
        result = 31 * result + (songName?.hashCode() ?: 0)
        result = 31 * result + (singerName?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + (authorInfo?.hashCode() ?: 0)
        result = 31 * result + (recommendHash?.hashCode() ?: 0)
        result = 31 * result + (recommendHashUrl?.hashCode() ?: 0)
        result = 31 * result + (fhdHashUrl?.hashCode() ?: 0)
        result = 31 * result + (fhdHash?.hashCode() ?: 0)
        result = 31 * result + (hdHashUrl?.hashCode() ?: 0)
        result = 31 * result + (hdHash?.hashCode() ?: 0)
        result = 31 * result + (qhdHashUrl?.hashCode() ?: 0)
        result = 31 * result + (qhdHash?.hashCode() ?: 0)
        result = 31 * result + (sdHashUrl?.hashCode() ?: 0)
        result = 31 * result + (sdHash?.hashCode() ?: 0)
        result = 31 * result + (ldHashUrl?.hashCode() ?: 0)
        result = 31 * result + (ldHash?.hashCode() ?: 0)
        result = 31 * result + isAiMv.hashCode()
        return result
    }

    // Labels use the JSON key names instead of the property names, and the author block prints
    // through AuthorInfo2.toString.
    override fun toString(): String {
        return "VideoSingleEntity(mv_id=$mvId, name=$name, desc=$desc, cover_url=$coverUrl, status=$status, mixsongid=$evleLioId, song_name=$songName, singer_name=$singerName, create_time=$createTime, update_time=$updateTime, author_info=$authorInfo, recommend_hash=$recommendHash, recommend_hash_url=$recommendHashUrl, fhd_hash_url=$fhdHashUrl, fhd_hash=$fhdHash, hd_hash_url=$hdHashUrl, hd_hash=$hdHash, qhd_hash_url=$qhdHashUrl, qhd_hash=$qhdHash, sd_hash_url=$sdHashUrl, sd_hash=$sdHash, ld_hash_url=$ldHashUrl, ld_hash=$ldHash, is_ai_mv=$isAiMv)"
    }
}
