/*
 * Stores a ClimaxKey and a long array of ids as passed, without copying.
 */
package app.model9;

import climax2.ClimaxKey;

public class PlaybackHolder {

  private ClimaxKey config;
  private long[] ids;

  public PlaybackHolder(ClimaxKey config, long[] ids) {
    this.config = config;
    this.ids = ids;
  }
}
