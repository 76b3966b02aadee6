// Stand-in for the Ostar (device id) SDK's callback interface (com.ixtatix.star.sdk, no registry serves it): the
// SDK asks the app to send its request payload (trigger) and hands back the q16/q36 ids (update).
package com.ixtatix.star.sdk;

public interface IOstarInterface {
    String trigger(String payload);

    void update(String q16, String q36);
}
