/*
 * Holds a private name string and nests an empty static ValueMarker class.
 */
package app.playback3;

public class NamedHolder {
        public static class ValueMarker {}
        private String name;
        public NamedHolder(String name) { this.name = name; }
    }
