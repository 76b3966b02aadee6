package util

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * The same JSON object as a Gson tree (for beans whose fields are Gson JsonObjects, such as the
 * jalderel router params).
 */
fun JSONObject.toJsonObject(): JsonObject = JsonParser.parseString(toString()).asJsonObject
