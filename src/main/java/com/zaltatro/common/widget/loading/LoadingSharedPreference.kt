/*
 * Keeps sampling settings in one private SharedPreferences file through a single lazily created
 * instance. The settings come in three parallel groups (plain, RedX and Apm), each with a string
 * type-user value, an int normal-user value and two timestamps under its own keys. Getters read
 * the file on each access and return -1 or "-1" for keys never written, while each setter writes
 * one key and commits at once. Callers obtain the instance through getInstance, which needs a
 * Context only the first time.
 */
package com.zaltatro.common.widget.loading

import android.content.Context
import android.content.SharedPreferences
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 存储数据
 */
class LoadingSharedPreference private constructor(context: Context) {

    /**
     * The file is named after the companion's Java class, LoadingSharedPreference$Companion with
     * its package, so renaming or moving the class leaves stored values behind in the old file.
     * The application context keeps an Activity from being held by the singleton.
     */
    private val prefs: SharedPreferences = context.applicationContext
            .getSharedPreferences(Companion.javaClass.name, Context.MODE_PRIVATE)

    private var cachedSampler = -1

    /**
     * Unwritten keys give the string "-1", matching the int SAMPLER_NONE default of the paired
     * getter.
     */
    val samplerTypeUser: String?
        get() = prefs.getString(KEY_SAMPLER_TYPE_USER, "-1")
    val samplerNormalUser: Int
        get() = prefs.getInt(KEY_SAMPLER_NORMAL_USER, SAMPLER_NONE)
    val typeSamplerTime: Long
        get() = prefs.getLong(KEY_TYPE_SAMPLER_TIME, NO_TIME)

    val normalSamplerTime: Long
        get() = prefs.getLong(KEY_NORMAL_SAMPLER_TIME, NO_TIME)


    /**
     * Same layout as the plain group, under keys ending in RedX, so the two groups never overwrite
     * each other.
     */
    val samplerTypeUserRedX: String?
            get() = prefs.getString(KEY_SAMPLER_TYPE_USER_REDX, "-1")
    val samplerNormalUserRedX: Int
            get() = prefs.getInt(KEY_SAMPLER_NORMAL_USER_REDX, SAMPLER_NONE)
    val typeSamplerTimeRedX: Long
            get() = prefs.getLong(KEY_TYPE_SAMPLER_TIME_REDX, NO_TIME)

    val normalSamplerTimeRedX: Long
            get() = prefs.getLong(KEY_NORMAL_SAMPLER_TIME_REDX, NO_TIME)

    val samplerTypeUserApm: String?
        get() = prefs.getString(KEY_SAMPLER_TYPE_USER_APM, "-1")
    val samplerNormalUserApm: Int
        get() = prefs.getInt(KEY_SAMPLER_NORMAL_USER_APM, SAMPLER_NONE)
    val typeSamplerTimeApm: Long
        get() = prefs.getLong(KEY_TYPE_SAMPLER_TIME_APM, NO_TIME)

    val normalSamplerTimeApm: Long
        get() = prefs.getLong(KEY_NORMAL_SAMPLER_TIME_APM, NO_TIME)

    companion object {
        private const val KEY_SAMPLER_TYPE_USER = "SamplerTypeUser"
        private const val KEY_SAMPLER_NORMAL_USER = "SamplerNormalUser"
        private const val KEY_TYPE_SAMPLER_TIME = "TypeSamplerTime"
        private const val KEY_NORMAL_SAMPLER_TIME = "NormalSamplerTime"

        private const val KEY_SAMPLER_TYPE_USER_REDX = "SamplerTypeUserRedX"
        private const val KEY_SAMPLER_NORMAL_USER_REDX = "SamplerNormalUserRedX"
        private const val KEY_TYPE_SAMPLER_TIME_REDX = "TypeSamplerTimeRedX"
        private const val KEY_NORMAL_SAMPLER_TIME_REDX = "NormalSamplerTimeRedX"

        private const val KEY_SAMPLER_TYPE_USER_APM = "SamplerTypeUserApm"
        private const val KEY_SAMPLER_NORMAL_USER_APM = "SamplerNormalUserApm"
        private const val KEY_TYPE_SAMPLER_TIME_APM = "TypeSamplerTimeApm"
        private const val KEY_NORMAL_SAMPLER_TIME_APM = "NormalSamplerTimeApm"
        private const val NO_TIME = -1L
        private const val SAMPLER_NONE = -1

        // Volatile so that a thread skipping the lock in getInstance sees the finished instance
        // written by another thread.
        @Volatile
        private var instance: LoadingSharedPreference? = null

        // Double-checked locking: only the first call builds the instance, and the context passed
        // on later calls is ignored. The return type is nullable, so callers must unwrap it.
        fun getInstance(context: Context): LoadingSharedPreference? {
            if (instance == null) {
                synchronized(LoadingSharedPreference::class.java) {
                    if (instance == null) {
                        instance = LoadingSharedPreference(context)
                    }
                }
            }
            return instance
        }
    }

    /**
     * commit writes to disk on the calling thread before returning, and the result is false when
     * the write fails.
     */
    fun setTypeSamplerTime(time: Long): Boolean {
        return prefs.edit().putLong(KEY_TYPE_SAMPLER_TIME, time).commit()
    }

    fun setNormalSamplerTime(time: Long): Boolean {
        return prefs.edit().putLong(KEY_NORMAL_SAMPLER_TIME, time).commit()
    }

    fun setSamplerTypeUser(@SamplerDef samplerDef: String): Boolean {
        return prefs.edit().putString(KEY_SAMPLER_TYPE_USER, samplerDef).commit()
    }

    fun setSamplerNormalUser(@SamplerDef samplerDef: Int): Boolean {
        return prefs.edit().putInt(KEY_SAMPLER_NORMAL_USER, samplerDef).commit()
    }

    fun setTypeSamplerTimeRedX(time: Long): Boolean {
        return prefs.edit().putLong(KEY_TYPE_SAMPLER_TIME_REDX, time).commit()
    }

    fun setNormalSamplerTimeRedX(time: Long): Boolean {
        return prefs.edit().putLong(KEY_NORMAL_SAMPLER_TIME_REDX, time).commit()
    }

    fun setSamplerTypeUserRedX(@SamplerDef samplerDef: String): Boolean {
        return prefs.edit().putString(KEY_SAMPLER_TYPE_USER_REDX, samplerDef).commit()
    }

    fun setSamplerNormalUserRedX(@SamplerDef samplerDef: Int): Boolean {
        return prefs.edit().putInt(KEY_SAMPLER_NORMAL_USER_REDX, samplerDef).commit()
    }

    fun setTypeSamplerTimeApm(time: Long): Boolean {
        return prefs.edit().putLong(KEY_TYPE_SAMPLER_TIME_APM, time).commit()
    }

    fun setNormalSamplerTimeApm(time: Long): Boolean {
        return prefs.edit().putLong(KEY_NORMAL_SAMPLER_TIME_APM, time).commit()
    }

    fun setSamplerTypeUserApm(@SamplerDef samplerDef: String): Boolean {
        return prefs.edit().putString(KEY_SAMPLER_TYPE_USER_APM, samplerDef).commit()
    }

    fun setSamplerNormalUserApm(@SamplerDef samplerDef: Int): Boolean {
        return prefs.edit().putInt(KEY_SAMPLER_NORMAL_USER_APM, samplerDef).commit()
    }


    /**
     * Source-only marker: nothing checks the values, so any string or int is stored as given.
     */
    @Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class SamplerDef
}
