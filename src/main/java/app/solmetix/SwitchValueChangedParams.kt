/*
 * Wraps the boolean value carried by an onValueChanged payload, with equals and hashCode based on
 * that value.
 */
package app.solmetix

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class SwitchValueChangedParams(val value: Boolean) {
  companion object {
    fun fromJson(params: Any?): SwitchValueChangedParams {
      // The payload must be a JSONObject, since any other type or null makes the cast throw; a
      // missing value key yields false.
      val json_ = params as JSONObject
      return SwitchValueChangedParams(json_.optBoolean("value", false))
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SwitchValueChangedParams) return false

    if (value != other.value) return false

    return true
  }

  override fun hashCode(): Int {
    return value.hashCode()
  }

  override fun toString(): String {
    return "SwitchValueChangedParams(value=$value)"
  }
}
