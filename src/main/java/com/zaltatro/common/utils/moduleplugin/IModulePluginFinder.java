package com.zaltatro.common.utils.moduleplugin;

/**
 * Names the plugin classes (annotated with ModulePluginSupport) that a ModulePluginController
 * may load; the controller keeps those of its module.
 */
public interface IModulePluginFinder {
    String[] getPluginClassNames();
}
