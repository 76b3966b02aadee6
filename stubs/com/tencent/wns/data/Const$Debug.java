// Stand-in for the debug constants of the Tencent WNS SDK (com.tencent.wns.data, no registry serves it), named as the
// tree imports it: the root folder of the WNS logs (under the app's files or external files folder). GUESS: the
// folder's name.
package com.tencent.wns.data;

public class Const$Debug {
    public static final String logRoot = "wns/Logs";
}
