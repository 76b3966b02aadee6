/*
 * Pairs a fixed integer code with an enabled flag that stays false until setEnabled changes it.
 */
package app.playback3;

public class CodedToggle {
        private int code;
        private boolean enabled;
        public CodedToggle(int code) { this.code = code; enabled = false; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
    }
