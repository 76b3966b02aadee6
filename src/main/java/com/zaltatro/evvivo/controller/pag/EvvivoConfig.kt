/*
 * Gson-mapped config that holds one name, read from the JSON key "name".
 */
package com.zaltatro.evvivo.controller.pag

import com.google.gson.annotations.SerializedName

data class EvvivoConfig(
    @SerializedName("name") val name: String
)
