package com.lordaren.karaoke.lib_remoteview.main;

/**
 * The remote-view module's manager that each PatrolRequest keeps a reference to. No member of it is
 * called anywhere in the tree (the module's other classes are absent).
 */
public class RemoteViewModuleManager {
}
