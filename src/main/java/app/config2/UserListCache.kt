package app.config2

import com.zaltatro.common.userCenter.UserInfoResult

/**
 * The last follow-list result fetched, kept in memory apart for the "only new" list and the full
 * one (FollowListProtocol saves every fetch, failed ones included).
 */
object UserListCache {
    private val lists = HashMap<Boolean, UserInfoResult?>()

    @JvmStatic
    fun save(onlyNew: Boolean, result: UserInfoResult?) {
        synchronized(lists) {
            lists[onlyNew] = result
        }
    }

    @JvmStatic
    fun get(onlyNew: Boolean): UserInfoResult? = synchronized(lists) { lists[onlyNew] }
}
