package com.zaltatro.framework.service;

/**
 * The command acceptor service of the daemon process: CommandIntentAcceptor picks this class as
 * its component there, so the daemon's commands go to a service of its own. It behaves exactly
 * as CommandIntentAcceptor.
 */
public class TMECommandIntentAcceptor extends CommandIntentAcceptor {
}
