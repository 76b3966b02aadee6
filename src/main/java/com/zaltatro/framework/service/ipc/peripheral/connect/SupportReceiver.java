package com.zaltatro.framework.service.ipc.peripheral.connect;

import com.zaltatro.framework.service.ipc.core.RemoteConnector;

/**
 * Receiver of the connect broadcast (action "action_request_connect"); the handling is the base
 * class's.
 */
public class SupportReceiver extends RemoteConnector.AdhesiveReceiver {
}
