package pelmelix.common.gourd.vine.cirrus;

import pelmelix.common.gourd.model.Triple;

/**
 * Stand-in for the vendor plugin host's push listener: a plugin's handler of one server push
 * (command, push id, type, data), answering the reply to send back or null.
 */
public interface ISharkPushListener {
    Triple<Long, Integer, byte[]> onRecvPush(int cmd, long pushId, int type, byte[] data);
}
