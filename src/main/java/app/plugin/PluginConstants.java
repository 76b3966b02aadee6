/*
 * Declares an empty final class with no members in the plugin package.
 */
package app.plugin;

public final class PluginConstants {
}
