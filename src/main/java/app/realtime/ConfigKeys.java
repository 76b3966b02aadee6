/*
 * Holds two shared configuration keys, cursor_id and channelid, as constants.
 */
package app.realtime;

import com.zaltatro.common.config.ConfigKey;

public class ConfigKeys {
  public static final ConfigKey cursorIdKey = new ConfigKey("cursor_id");
  public static final ConfigKey channelIdKey = new ConfigKey("channelid");
}
