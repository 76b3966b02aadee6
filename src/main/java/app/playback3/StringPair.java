/*
 * Exposes two private strings through getFirst and getSecond.
 */
package app.playback3;

public
class StringPair {

        private String first;
        private String second;
        public String getSecond(){return this.second;}
public String getFirst(){return this.first;}
    }
