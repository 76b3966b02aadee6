package com.zaltatro.common.useraccount.app.login.countryregionpicker;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A country or region picked for a phone number: its dialling code (such as "+86").
 */
public class CountryInfo {

  private final String code;

  public CountryInfo(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }

  /**
   * Reads the picked country from its JSON form; null for a missing or unreadable text, or one
   * without a code.
   */
  public static CountryInfo fromJson(String json) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try {
      String code = new JSONObject(json).optString("code");
      return TextUtils.isEmpty(code) ? null : new CountryInfo(code);
    } catch (Exception e) {
      return null;
    }
  }
}
