package net.jaltador.small.util;

/**
 * Marks the plugin helpers (loaders, downloaders) that tell the user about a plugin's loading.
 */
public interface IPluginTips {
}
