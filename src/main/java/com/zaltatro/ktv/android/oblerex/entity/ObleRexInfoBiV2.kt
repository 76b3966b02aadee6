/*
 * Forms the open base record of report fields, holding a room id, a list-page type, cid, an index,
 * a left tag, a card type and a business type. All fields are mutable, with defaults of 0 or an
 * empty string. Subclasses take another instance in their constructor and copy all seven fields
 * before adding their own. toJsonString turns the runtime object, subclass fields included, into
 * JSON with Gson and then passes it through CommonUtil.escapeJson. A setter whose call a Sword
 * patch handles returns without storing, so the field keeps its previous value.
 */
package com.zaltatro.ktv.android.oblerex.entity

import com.google.gson.Gson
import com.zaltatro.ktv.ums.util.CommonUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each accessor first gives an installed Sword hotfix patch the chance to take over the call
open class ObleRexInfoBiV2 {
    /**
     * 0 is the value for a record whose room was never assigned.
     */
    var room_id: Long = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135016592392723L)
                if (result.isSupported) {
                    return result.result as Long
                }
            }
            return field
        }
        set(value) { if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135020887360020L).isSupported) {return};field = value }

    /**
     * Non-null and starts empty. Its setter's parameter is also named listpg_type, which shadows
     * the property, so `field = listpg_type` stores the argument.
     */
    var listpg_type: String = ""
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135025182327317L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(listpg_type) { if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listpg_type, this, 135029477294614L)
                .isSupported) {return};field = listpg_type }

    /**
     * An Int, unlike room_id, with a default of 0.
     */
    var cid: Int = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135033772261911L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) { if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135038067229712L)
                .isSupported) {return};field = value }

    /**
     * Defaults to 0, so an unset index cannot be told apart from a real index 0.
     */
    var rm_index: Int = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135042362197009L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) { if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135046657164306L)
                .isSupported) {return};field = value }

    /**
     * Non-null, with an empty default.
     */
    var left_tag: String = ""
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135050952131603L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }
        set(value) {if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135055247098900L)
                .isSupported) {return};field = value }

    /**
     * Defaults to 0 when no card type was assigned.
     */
    var card_type: Int = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135059542066197L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) { if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135063837033494L)
                .isSupported) {return};field = value }

    /**
     * Defaults to 0 when no business type was assigned.
     */
    var business_type: Int = 0
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 135068132000791L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }
        set(value) {if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 135072426968592L)
                .isSupported) {return};field = value }

    /**
     * Gson reads the backing fields by reflection on the runtime class, skipping the getters. JSON
     * keys therefore equal these property names, and a subclass's own fields are included.
     */
    fun toJsonString(): String? {

        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 135076721935889L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        // Creates a new Gson instance on each call.
        return CommonUtil.escapeJson(Gson().toJson(this))
    }

}
