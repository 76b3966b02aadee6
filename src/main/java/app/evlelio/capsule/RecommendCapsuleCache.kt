/*
 * Keeps in-memory caches, keyed by evleLioId, of recommendation badge info, the current user's own
 * recommendation text, recommender id lists, ids that have had a result published, and ids matched
 * to the current user. publishCapsule is the main write path: buildCapsuleInfo derives a
 * CapsuleInfo, which is stored or removed, then the self-recommend entry and the published-id set
 * are updated, and finally a CapsuleEvent is posted on the default EventBus. Entries that depend
 * on the signed-in user store the user id as a decimal string from CommonEnvManager.getUserId.
 * Readers compare that string with the current id, so after an account switch the old entries read
 * as absent. clearAll empties every collection.
 */
package app.evlelio.capsule

import app.user.CommonEnvManager
import de.greenrobot.event.EventBus

/**
 * 推荐角标缓存
 *
 * 记录 evleLioId 与推荐角标的关联信息
 * 缓存为外部维护, 需要注意缓存清理
 */
@Suppress("MemberVisibilityCanBePrivate")
object RecommendCapsuleCache {
    /**
     * 推荐角标信息
     */
    class CapsuleInfo(
        /** 推荐语 */
        val content: String? = null,
        val capsuleType: Int = 0,
        val recommendUserName: String? = null,
        val recommendKugouId: String? = null,
        val recommendUserAvatars: List<String> = emptyList()
    ) {
        /**
         * Compares all five fields, with avatar lists compared element by element through List
         * equality, so two separately built infos with the same data are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CapsuleInfo) return false

            if (content != other.content) return false
            if (capsuleType != other.capsuleType) return false
            if (recommendUserName != other.recommendUserName) return false
            if (recommendKugouId != other.recommendKugouId) return false
            if (recommendUserAvatars != other.recommendUserAvatars) return false
            return true
        }

        /**
         * Combines the same fields that equals uses with the usual multiplier of 31, and null
         * strings count as 0, so equal infos always hash alike.
         */
        override fun hashCode(): Int {
            var result = content?.hashCode() ?: 0
            result = 31 * result + capsuleType.hashCode()
            result = 31 * result + (recommendUserName?.hashCode() ?: 0)
            result = 31 * result + (recommendKugouId?.hashCode() ?: 0)
            result = 31 * result + recommendUserAvatars.hashCode()
            return result
        }

        override fun toString(): String {
            return "RecommendCapsuleInfo(content=$content, capsuleType=$capsuleType, recommendUserName=$recommendUserName, recommendKugouId=$recommendKugouId, recommendUserAvatars=$recommendUserAvatars)"
        }
    }

    /**
     * 角标数据变更事件，由 [publishCapsule] 投递。
     *
     * hasRecommend 为 1 时表示推荐 / 有角标，其余值表示未推荐。
     */
    class CapsuleEvent(
        val evleLioId: Long,
        val content: String?,
        val hasRecommend: Int,
        val capsuleInfo: CapsuleInfo
    )

    /**
     * kugouId holds the signed-in user id at write time, and getSelfRecommendContent rejects
     * entries written under any other id.
     */
    private data class SelfRecommendInfo(
        val content: String?,
        val kugouId: String
    )

    /**
     * A missing entry and a stored type-0 entry both give 0; use hasCapsule to tell them apart.
     */
    fun getCapsuleType(evleLioId: Long): Int = capsules[evleLioId]?.capsuleType ?: 0

    /**
     * Entries of any nonzero type, such as the 2 or 9 that publishCapsule stores, are kept here;
     * publishCapsule with hasRecommend other than 1 removes an entry whatever its type.
     */
    fun removeCapsule(evleLioId: Long) {
        val info = capsules[evleLioId]
        if (info != null) {
            // 只移除 0 类型的角标
            if (info.capsuleType == 0) {
                capsules.remove(evleLioId)
            }
        }
    }

    /**
     * 移除当前用户已匹配的 kugou id
     */
    fun removeMatchedKugouId(evleLioId: Long) {
        // Does nothing if no match was recorded.
        matchedKugouIds.remove(evleLioId)
    }

    /** 移除已记录的 evleLioId，返回是否曾记录 */
    fun discardRecommendedEvleLioId(evleLioId: Long): Boolean = recommendedEvleLioIds.remove(evleLioId)

    /**
     * Returns null when nobody is signed in, when no entry exists, or when the entry was written
     * under another id; for example, an entry written as "123" reads as null for user 456 but
     * stays cached.
     */
    @Synchronized
    fun getSelfRecommendContent(evleLioId: Long): String? {
        val currentId = getCurrentKugouId() ?: return null
        val info = selfRecommends[evleLioId] ?: return null
        if (info.kugouId != currentId) return null
        return info.content
    }

    /**
     * Missing ids give a fresh default info (type 0, null strings, no avatars) instead of null.
     */
    fun getCapsuleInfo(evleLioId: Long): CapsuleInfo = capsules[evleLioId] ?: CapsuleInfo()

    /** 获取推荐人酷狗id列表。 */
    fun getRecommendKugouIds(evleLioId: Long): List<Long> = recommendKugouIds[evleLioId] ?: emptyList()

    /**
     * Also true for a type-0 entry written through putCapsule.
     */
    fun hasCapsule(evleLioId: Long): Boolean = capsules.containsKey(evleLioId)

    // 检查text是否为长内容
    fun isLongContent(text: String?): Boolean = !text.isNullOrBlank() && (text.length > 10)

    /**
     * False when signed out, because the current id is then null, and false when another user made
     * the match.
     */
    fun isMatchedKugouId(evleLioId: Long): Boolean {
        val kugouId = matchedKugouIds[evleLioId] ?: return false
        return kugouId == getCurrentKugouId()
    }

    /**
     * The recommender id is trimmed before it is compared with the decimal user id, so " 123 "
     * matches user 123. On success, the stored id is what isMatchedKugouId checks later.
     * Non-positive evleLioIds never match.
     */
    fun matchKugouId(evleLioId: Long, recommendKugouId: String?): Boolean {
        val currentId = getCurrentKugouId()
        if (currentId.isNullOrBlank()) {
            return false
        }
        if (evleLioId > 0 && recommendKugouId?.trim() == currentId) {
            matchedKugouIds[evleLioId] = currentId
            return true
        }
        return false
    }

    /**
     * Ignores non-positive ids and overwrites any existing entry. Blank strings become null, blank
     * avatar URLs are dropped and a null list becomes empty. Unlike buildCapsuleInfo, it never
     * falls back to local user data.
     */
    fun putCapsule(
        evleLioId: Long,
        capsuleType: Int,
        content: String? = null,
        recommendUserName: String? = null,
        recommendKugouId: String? = null,
        recommendUserAvatars: List<String>? = null
    ) {
        if (evleLioId <= 0) return

        val safeContent = content?.takeIf { it.isNotBlank() }
        val safeUserName = recommendUserName?.takeIf { it.isNotBlank() }
        val safeKugouId = recommendKugouId?.takeIf { it.isNotBlank() }
        val safeAvatars = recommendUserAvatars.orEmpty()
            .filter { it.isNotBlank() }

        capsules[evleLioId] = CapsuleInfo(
            content = safeContent,
            capsuleType = capsuleType,
            recommendUserName = safeUserName,
            recommendKugouId = safeKugouId,
            recommendUserAvatars = safeAvatars
        )
    }

    /** 记录当前用户自己的推荐缓存。 */
    @Synchronized
    fun updateSelfRecommend(evleLioId: Long, content: String?, hasRecommend: Int?) {
        if (evleLioId <= 0) {
            return
        }
        // 0 removes the entry and 1 writes it; null or any other value leaves the self cache
        // unchanged.
        if (hasRecommend == 0) {
            selfRecommends.remove(evleLioId)
            return
        }
        if (hasRecommend == 1) {
            // Passing the current id means putSelfRecommend succeeds whenever a user is signed in.
            putSelfRecommend(evleLioId, content, getCurrentKugouId())
        }
    }

    // --- 推荐列表 ---
    fun putRecommendKugouIds(evleLioId: Long, recommendKugouIds: List<Long>) {
        if (evleLioId <= 0) {
            return
        }

        // Replaces any earlier list for this id.
        this.recommendKugouIds[evleLioId] = recommendKugouIds
    }

    /** 支持外部单独写入当前用户自己的推荐缓存。 */
    @Synchronized
    fun putSelfRecommend(evleLioId: Long, content: String?, kugouId: String?) {
        val currentId = getCurrentKugouId() ?: return
        // The given id, after trimming, must equal the signed-in id; otherwise the call silently
        // does nothing.
        if (evleLioId <= 0 || kugouId?.trim() != currentId) {
            return
        }
        selfRecommends[evleLioId] = SelfRecommendInfo(
            content = content?.takeIf { it.isNotBlank() },
            kugouId = currentId
        )
    }

    /**
     * 根据推荐结果推导并缓存角标信息，并投递 [CapsuleEvent]。
     */
    @JvmOverloads
    fun publishCapsule(
        evleLioId: Long,
        content: String?,
        hasRecommend: Int,
        recommendUserName: String? = null,
        recommendKugouId: String? = null,
        recommendUserAvatars: List<String>? = null
    ) {
        // For any hasRecommend other than 1, the event carries a default info of type 0.
        val capsuleInfo = if (hasRecommend == 1) {
            buildCapsuleInfo(content, recommendUserName, recommendKugouId, recommendUserAvatars)
        } else {
            CapsuleInfo()
        }
        if (evleLioId > 0) {
            if (hasRecommend == 1) {
                capsules[evleLioId] = capsuleInfo
            } else {
                capsules.remove(evleLioId)
            }
            // Gets the raw hasRecommend, so values other than 0 and 1 leave the self cache
            // untouched.
            updateSelfRecommend(evleLioId, content, hasRecommend)
            // Recorded only for positive ids. discardRecommendedEvleLioId reports whether an id
            // was present.
            recordRecommendedEvleLioId(evleLioId)
        }
        // Posted even when evleLioId <= 0, in which case no cache was touched.
        EventBus.getDefault().post(CapsuleEvent(evleLioId, content, hasRecommend, capsuleInfo))
    }

    private fun buildCapsuleInfo(
        content: String?,
        recommendUserName: String?,
        recommendKugouId: String?,
        recommendUserAvatars: List<String>?
    ): CapsuleInfo {
        // A blank or "0" recommender id falls back to the current id, which makes isSelf true. If
        // nobody is signed in, both sides are null and isSelf is also true.
        val safeKugouId = recommendKugouId?.takeIf { isValidKugouId(it) } ?: getCurrentKugouId()
        val isSelf = safeKugouId == getCurrentKugouId()

        val resolvedRecommendUserName = if (!recommendUserName.isNullOrBlank()) {
            // 优先使用后端返回的用户名
            recommendUserName
        } else if (isSelf) {
            // 后端没返回但是自己的推荐，使用本地用户名
            resolveUserName()
        } else {
            // 既没有后端返回的用户名，也不是自己的推荐
            null
        }

        val userAvatars = recommendUserAvatars
            ?.filter { it.isNotBlank() }
            ?.takeIf { it.isNotEmpty() }
            ?: if (isSelf) listOf(CommonEnvManager.getUserHeadUrl() ?: "") else null

        // Type 9 applies to null content and to non-blank text longer than 10 characters; for
        // example, an 11-character text gives 9. Blank text and text of 10 characters or fewer
        // give 2, and blank content is then stored as null.
        val resolvedType = if (isLongContent(content) || content == null) {
            9
        } else {
            2
        }

        return CapsuleInfo(
            content = content?.takeIf { it.isNotBlank() },
            capsuleType = resolvedType,
            recommendUserName = resolvedRecommendUserName,
            recommendKugouId = safeKugouId,
            recommendUserAvatars = userAvatars ?: emptyList()
        )
    }

    private fun recordRecommendedEvleLioId(evleLioId: Long) {
        if (evleLioId > 0) {
            recommendedEvleLioIds.add(evleLioId)
        }
    }

    /**
     * Tries the real name, then the nickname, then the literal fallback, so a non-blank name is
     * always returned.
     */
    private fun resolveUserName(): String {
        val realName = CommonEnvManager.getUserRealName9()
        if (!realName.isNullOrBlank()) {
            return realName
        }
        val nickname = CommonEnvManager.getUserNickname()
        if (!nickname.isNullOrBlank()) {
            return nickname
        }
        return "我"
    }

    // 获取当前用户id
    private fun getCurrentKugouId(): String? {
        // A non-positive user id counts as signed out; ids are compared everywhere as decimal
        // strings.
        val userId = CommonEnvManager.getUserId()
        return if (userId > 0) userId.toString() else null
    }

    private fun isValidKugouId(kugouId: String): Boolean {
        // Only a blank id or exactly "0" is rejected, so " 0 " passes.
        return kugouId.isNotBlank() && kugouId != "0"
    }

    @JvmStatic
    @Synchronized
    fun clearAll() {
        // Runs under the object lock and empties all five collections together.
        capsules.clear()
        selfRecommends.clear()
        recommendKugouIds.clear()
        recommendedEvleLioIds.clear()
        matchedKugouIds.clear()
    }

    /**
     * 以 evleLioId 作为 key, 角标作为value缓存
     */
    private val capsules: MutableMap<Long, CapsuleInfo> = mutableMapOf()

    /**
     * 已发布推荐结果的 evleLioId 集合
     */
    private val recommendedEvleLioIds = mutableSetOf<Long>()

    /**
     * evleLioId -> 当前用户自己的推荐缓存
     */
    private val selfRecommends: MutableMap<Long, SelfRecommendInfo> = mutableMapOf()

    /** evleLioId -> 推荐人酷狗id列表。 */
    private val recommendKugouIds = mutableMapOf<Long, List<Long>>()

    /**
     * 以 evleLioId 作为 key，value 为已匹配的当前用户 kugouid。
     */
    private val matchedKugouIds = mutableMapOf<Long, String>()
}
