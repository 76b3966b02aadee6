/*
 * Stores one private boolean from the constructor, and no method here exposes it.
 */
package app.playback3;

public class FlagHolder {
        private boolean flag;
        public FlagHolder(boolean flag) { this.flag = flag; }
    }
