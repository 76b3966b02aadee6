package com.zaltatro.common.utils.moduleplugin;

/**
 * A plugin that says whether it takes a given item (ModulePluginController.choosePlugin).
 */
public interface IChoosePlugin<T> {
    boolean canChoose(Object item);
}
