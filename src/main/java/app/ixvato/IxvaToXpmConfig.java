/*
 * Subclasses XpmConfig without changes; IxvaToHelper passes one to XpmPlugin.
 */
package app.ixvato;

import com.lordaren.ixvato.xpm.XpmConfig;

public class IxvaToXpmConfig extends XpmConfig {
}
