/*
 * Gson type token capturing Map<String, String> for generic deserialization.
 */
package com.zaltatro.babu.protocol.base;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

 class HttpsUtils$2 extends TypeToken<Map<String, String>> {}
