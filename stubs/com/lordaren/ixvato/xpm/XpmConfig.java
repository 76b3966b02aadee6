// Stand-in for the IxvaTo performance/crash monitor SDK (com.lordaren.ixvato, which no registry here serves): config of the XPM (page performance) plugin; the app's subclass adds nothing.
package com.lordaren.ixvato.xpm;

public class XpmConfig {
}
