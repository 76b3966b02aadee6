package com.zaltatro.android.app.eq.soundeffect;

import org.json.JSONObject;

/**
 * A sound effect carrying extra cloud data (as JSON), read whole or by name.
 */
public interface ICloudExtra {

    JSONObject getExtra();

    <T> T getExtra(String name);
}
