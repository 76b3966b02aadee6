package app.config

import app.user.CommonEnvManager

/**
 * Turns a preference key into the current user's own key (the key followed by the user id), as the
 * per-user keys beside it are built (PersonPreference.userPreferenceKey + CommonEnvManager.getUserId()).
 */
object ConfigKeyResolver {
    @JvmStatic
    fun resolve(key: String): String = key + CommonEnvManager.getUserId()
}
