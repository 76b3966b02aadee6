/*
 * Carries message-store calls between processes over Binder. The interface lists the operations,
 * Stub receives transactions and hands them to a local implementation, and Proxy2 turns calls into
 * transactions on a remote IBinder. Stub.asInterface returns the object itself when the binder
 * lives in this process and a Proxy2 otherwise. Each call travels as a fixed integer code, the
 * interface token and the arguments in declaration order. The reply holds an exception header and
 * then the result, so both sides must agree on every code, argument order and nullable-object
 * flag. All methods except the two constructors first offer the call to SwordProxy when
 * SwordSwitches.switches4 is non-null.
 */
package com.zaltatro.framework.service.ipc.iservice.msgcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.msgcenter.entity.ConditionEntity;
import com.zaltatro.common.msgcenter.entity.FollowUsersEntity;
import com.zaltatro.common.msgcenter.entity.IMsgCallback;
import com.zaltatro.common.msgcenter.entity.KQSendMsgParams;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgExtra;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.msgcenter.entity.MsgParceledListSlice;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * Each method declares RemoteException because in Proxy2 it goes through IBinder.transact, and
 * readException there rethrows errors the far side reported. The order of declarations here does
 * not follow the transaction codes. A method's code lives only in the Stub switch and in the
 * matching Proxy2 method, so reordering, adding or removing declarations shifts no code. A new
 * method needs an unused code in both places.
 */
public interface IMsgManagerService extends IInterface {
    /**
     * Transaction 53. The list is written with writeTypedList and rebuilt on the far side with
     * FollowUsersEntity.CREATOR. flagMatchId and the two flags follow, with each flag written as
     * an int 1 or 0. The int result is passed back unchanged.
     */
    int addFollowUsers(List<FollowUsersEntity> list, long flagMatchId, boolean fullUpdate, boolean historyEnd) throws RemoteException;

    /**
     * Transaction 41. Only the long is sent and nothing comes back beyond the exception header.
     */
    void clearFriendMsgs(long userId) throws RemoteException;

    /**
     * Transaction 30. It carries no arguments, so the parcel holds only the interface token.
     */
    void clearMsgCache() throws RemoteException;

    /**
     * Transaction 48. The long is written before the String, and the boolean reply travels as an
     * int where any nonzero value reads as true.
     */
    boolean checkMsgExists(long keepMatchId, String matchKey) throws RemoteException;

    /**
     * Transaction 13. The key list is written with writeStringList and read back with
     * createStringArrayList, so a null list on the calling side arrives as null.
     */
    boolean containsMsgIds(long msgId, List<String> msgKeys) throws RemoteException;

    /**
     * Transaction 55. It has no arguments and no result, and it blocks until the remote
     * implementation returns.
     */
    void connectMsgChannel() throws RemoteException;

    /**
     * Transaction 15. msgTypes goes as a String array through writeStringArray/createStringArray.
     * The two booleans follow as ints, and the count comes back as a plain int.
     */
    int countMsgs(long friendId, String[] msgTypes, boolean backupOnly, boolean unreadOnly) throws RemoteException;

    /**
     * Transaction 28. It carries a single String and returns only the exception header.
     */
    void deleteMsgsByKey(String matchKey) throws RemoteException;

    /**
     * Transaction 46. The arguments are sent as long, String, long in that order, and a boolean
     * result comes back as an int.
     */
    boolean deleteMsgsById(long friendId, String msg, long uuid) throws RemoteException;

    /**
     * Transaction 56. It has no arguments and no result.
     */
    void flushMsgs() throws RemoteException;

    /**
     * Transaction 16. The reply is a typed list rebuilt with MsgEntity.CREATOR, so a null list
     * from the implementation reaches the caller as null rather than as an empty list.
     */
    List<MsgEntity> getAllMsgs(long friendId) throws RemoteException;

    /**
     * Transaction 51. The reply list is rebuilt with FollowUsersEntity.CREATOR. This is the same
     * element type that addFollowUsers sends in the other direction.
     */
    List<FollowUsersEntity> getFollowUsers(long userId) throws RemoteException;

    /**
     * Transaction 44. The reply list is rebuilt with FriendEntity.CREATOR.
     */
    List<FriendEntity> getFriendList(long userId) throws RemoteException;

    /**
     * Transaction 37. The String comes before the long, and a raw long comes back with no presence
     * flag.
     */
    long getLastMsgId(String matchKey, long friendId) throws RemoteException;

    /**
     * Transaction 7. A present result is preceded by an int 1 and an absent one is sent as a lone
     * 0, so null survives the trip.
     */
    MsgEntity getMsgByKey(String key, long userId) throws RemoteException;

    /**
     * Transaction 27. The String result goes through writeString/readString, which keep null as
     * null.
     */
    String getMsgContent(long uuid) throws RemoteException;

    /**
     * Transaction 23. The reply list holds MsgExtra items rather than MsgEntity.
     */
    List<MsgExtra> getMsgExtras(long friendId, String msgKey) throws RemoteException;

    /**
     * Transaction 49. One String goes out and a raw long comes back.
     */
    long getMsgIdByKey(String matchKey) throws RemoteException;

    /**
     * Transaction 9. The long precedes the String on the wire. The nullable MsgListEntity comes
     * back behind a 1/0 presence int.
     */
    MsgListEntity getMsgList(long lastId, String key) throws RemoteException;

    /**
     * Transaction 5. The parcel layout is a String list, two longs and an int. The reply is a
     * nullable MsgListEntity.
     */
    MsgListEntity getMsgListByIds(List<String> matchKeyList, long keepMatchId, long keepId, int size) throws RemoteException;

    /**
     * Transaction 6. The wire layout is identical to getMsgListByIds, so only the code tells the
     * stub which implementation method to call.
     */
    MsgListEntity getMsgListByIdsExt(List<String> matchKeyList, long keepMatchId, long keepId, int size) throws RemoteException;

    /**
     * Transaction 4. The arguments are String, long, long, int and a boolean as an int. The reply
     * is a nullable MsgListEntity.
     */
    MsgListEntity getMsgListPage(String key, long userId, long lastId, int size, boolean desc) throws RemoteException;

    /**
     * Transaction 24. The reply is a nullable MsgParceledListSlice, sent with the same 1/0
     * presence flag as the other single-object results.
     */
    MsgParceledListSlice getMsgSlice(long irollId) throws RemoteException;

    /**
     * Transaction 20. A long and a boolean-as-int go out, and a MsgEntity typed list comes back.
     */
    List<MsgEntity> getMsgsByFlag(long matchId, boolean historyEnd) throws RemoteException;

    /**
     * Transaction 29. A long and a String list go out, and a MsgEntity typed list comes back.
     */
    List<MsgEntity> getMsgsByIds(long matchId, List<String> matchKeys) throws RemoteException;

    /**
     * Transaction 22. A long and an int go out, and a MsgEntity typed list comes back.
     */
    List<MsgEntity> getMsgsByType(long friendId, int type) throws RemoteException;

    /**
     * Transaction 21. A single long goes out, and a MsgEntity typed list comes back.
     */
    List<MsgEntity> getMsgsSince(long filterTime) throws RemoteException;

    /**
     * Transaction 50. It has no arguments, and the int result is read straight from the reply.
     */
    int getMsgVersion() throws RemoteException;

    /**
     * Transaction 52. Two longs go out and an int comes back.
     */
    int getUnreadCount(long flagMatchId, long keepMatchId) throws RemoteException;

    /**
     * Transaction 19. A single long goes out, and a MsgEntity typed list comes back.
     */
    List<MsgEntity> getUnreadMsgs(long userId) throws RemoteException;

    /**
     * Transaction 47. The arguments go as long, String, long, and a boolean-as-int comes back.
     */
    boolean hasMsg(long friendId, String key, long uuid) throws RemoteException;

    /**
     * Transaction 54. A single long goes out and a boolean-as-int comes back.
     */
    boolean hasMsgsFrom(long matchId) throws RemoteException;

    /**
     * Transaction 45. Two longs and an int go out, and a boolean-as-int comes back.
     */
    boolean hasUnreadMsg(long flagMatchId, long keepMatchId, int msgType) throws RemoteException;

    /**
     * Transaction 39. It has no arguments and no result.
     */
    void initMsgCenter() throws RemoteException;

    /**
     * Transaction 11. The long is written before the String, and a boolean-as-int comes back.
     */
    boolean isMsgExist(long msgId, String matchKey) throws RemoteException;

    /**
     * Transaction 17. The last argument is an optional ConditionEntity sent behind a 1/0 flag, so
     * a null condition reaches the implementation as null. The reply is a MsgEntity typed list.
     */
    List<MsgEntity> queryMsgPage(String key, long friendId, int size, int flags, boolean ascending, ConditionEntity condition) throws RemoteException;

    /**
     * Transaction 18. It sends a long and then the same optional ConditionEntity encoding as
     * queryMsgPage.
     */
    List<MsgEntity> queryMsgsByCondition(long friendId, ConditionEntity condition) throws RemoteException;

    /**
     * Transaction 26. The arguments are String, long and three ints, and the reply is a MsgEntity
     * typed list.
     */
    List<MsgEntity> queryMsgsByKey(String key, long uuid, int type, int size, int flags) throws RemoteException;

    /**
     * Transaction 25. The arguments are String, long and two ints. The layout equals queryMsgPage
     * minus its last two fields.
     */
    List<MsgEntity> queryMsgsPage(String key, long friendId, int size, int flags) throws RemoteException;

    /**
     * Transaction 1. The callback travels as its binder, or as null, and the stub rebuilds it with
     * IMsgCallback.CallbackStub.asInterface.
     */
    void registerCallback(String key, IMsgCallback callback) throws RemoteException;

    /**
     * Transaction 40. It has no arguments and no result.
     */
    void releaseMsgCache() throws RemoteException;

    /**
     * Transaction 8. It sends a String and a long and returns only the exception header.
     */
    void removeMsgByKey(String key, long userId) throws RemoteException;

    /**
     * Transaction 43. A single long goes out and nothing comes back.
     */
    void removeMsgsOf(long userId) throws RemoteException;

    /**
     * Transaction 38. It has no arguments and no result.
     */
    void resetMsgState() throws RemoteException;

    /**
     * Transaction 10. The arguments are long, long, String, int, long, and it returns nothing.
     */
    void saveMsg(long uuid, long matchId, String matchKey, int type, long createTime) throws RemoteException;

    /**
     * Transaction 35. The message is sent behind a 1/0 presence flag, so null is allowed on the
     * wire.
     */
    void sendMsg(MsgEntity msg) throws RemoteException;

    /**
     * Transaction 59. The arguments are two longs, a String, two ints, then three Strings, all
     * read back in that exact order.
     */
    void sendMsgRecord(long globalCollectionId, long firstKind, String secondKind, int fromInfo, int type, String sdfFormat, String curDate, String uuid) throws RemoteException;

    /**
     * Transaction 58. Eleven fields are written in parameter order, and isForce is encoded as an
     * int. A change to any type or position must be made in both the stub case and the proxy.
     */
    void sendMsgWithExtra(long msgId, long friendId, String msgKey, int type, int filter, String buffer, long time, boolean isForce, String extra, int count, int flag) throws RemoteException;

    /**
     * Transaction 34. The params object goes behind a 1/0 flag and is rebuilt with
     * KQSendMsgParams.CREATOR.
     */
    void sendMsgWithParams(KQSendMsgParams params) throws RemoteException;

    /**
     * Transaction 57. It shares its first eight fields with sendMsgWithExtra, and the final
     * boolean is written as an int.
     */
    void sendMsgWithTime(long msgId, long friendId, String msgKey, int type, int filter, String buffer, long time, boolean test) throws RemoteException;

    /**
     * Transaction 14. It sends a long and two boolean-as-ints, and returns a boolean-as-int.
     */
    boolean setMsgSyncEnabled(long friendId, boolean enabled, boolean immediately) throws RemoteException;

    /**
     * Transaction 3. The boolean is the only payload, written as 1 or 0.
     */
    void setMsgNotify(boolean isNotify) throws RemoteException;

    /**
     * Transaction 42. It has no arguments and no result.
     */
    void startSync() throws RemoteException;

    /**
     * Transaction 12. The arguments are long, String, long and two boolean-as-ints, and a boolean
     * result comes back.
     */
    boolean updateMsgFlags(long flagMatchId, String matchKey, long keepMatchId, boolean isRead, boolean historyEnd) throws RemoteException;

    /**
     * Transaction 36. It sends String, long and a boolean-as-int, and returns a boolean-as-int.
     */
    boolean updateMsgState(String matchKey, long uuid, boolean local) throws RemoteException;

    /**
     * Transaction 31. The int array goes through writeIntArray/createIntArray, which keep null as
     * null.
     */
    void updateMsgTypes(long owner, int msgType, String matchKey, long uuid, int[] types) throws RemoteException;

    /**
     * Transaction 32. Its layout is identical to updateMsgReadState: long, long, String,
     * boolean-as-int, long, int.
     */
    void updateMsgSendState(long flagMatchId, long keepMatchId, String matchKey, boolean read, long uuid, int type) throws RemoteException;

    /**
     * Transaction 33. It has the same six-field layout as updateMsgSendState, so only the code
     * selects which method runs.
     */
    void updateMsgReadState(long flagMatchId, long keepMatchId, String matchKey, boolean read, long uuid, int type) throws RemoteException;

    /**
     * Transaction 2. It mirrors registerCallback's encoding of the key and the callback binder.
     */
    void unregisterCallback(String key, IMsgCallback callback) throws RemoteException;

    /**
     * This is the receiving side. A subclass supplies the 59 operations and is published as an
     * IBinder. Remote callers reach it through onTransact, while callers in the same process get
     * the object itself from asInterface and call it directly, with no parceling.
     */
    public static abstract class Stub extends Binder implements IMsgManagerService {
        /**
         * The interface token. Every Proxy2 method writes this same text as a literal, and each
         * onTransact case checks it with enforceInterface, which throws SecurityException on a
         * mismatch. The two copies must stay identical.
         */
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService";

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface(DESCRIPTOR) on
            // this binder returns it. asInterface depends on this to skip the proxy in-process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder received from a service connection into a usable interface. The result is
         * the hook's result if SwordProxy supports the call, null for a null binder, the
         * registered local object when the binder is in this process, or else a new Proxy2.
         */
        public static IMsgManagerService asInterface(IBinder obj) {
            // When the switch object exists, the binder is offered to SwordProxy first. A
            // supported result is cast and returned without looking at the binder at all.
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(obj, null, 355885285808676L);
                if (proxyResult.isSupported) {
                    return (IMsgManagerService) proxyResult.result;
                }
            }
            // A null binder yields null rather than a proxy, so callers must null-check before
            // use.
            if (obj == null) {
                return null;
            }
            // A local Binder that went through the Stub constructor returns itself here. For a
            // remote binder the lookup gives null and the code falls through to Proxy2.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against an object registered under the same descriptor
            // that does not implement this interface. Such an object is wrapped in a proxy instead
            // of being cast.
            if (iin != null && (iin instanceof IMsgManagerService)) {
                return (IMsgManagerService) iin;
            }
            // A fresh Proxy2 is built on every call for a remote binder. Nothing is cached here,
            // so two calls give distinct wrappers around the same IBinder.
            return new Proxy2(obj);
        }

        /**
         * Returns the Stub itself, because it is the Binder. The hook may substitute another
         * IBinder when SwordProxy reports support.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 355889580775973L);
                if (proxyResult.isSupported) {
                    return (IBinder) proxyResult.result;
                }
            }
            return this;
        }

        /**
         * Unpacks one incoming call. Each case first checks the token, then reads arguments in the
         * order Proxy2 wrote them. Java evaluates call arguments left to right, so the read order
         * inside each argument list is the wire order. Each case then calls the implementation,
         * writes the exception header and result, and returns true to mark the code as handled.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The code, both parcels and the flags are offered to SwordProxy first. When it
            // reports support, its Boolean becomes the return value and no case below runs, so the
            // parcels are left untouched.
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy4Arg(Integer.valueOf(code), data, reply, Integer.valueOf(flags), this, 355893875743270L);
                if (proxyOneArg.isSupported) {
                    return ((Boolean) proxyOneArg.result).booleanValue();
                }
            }
            // For the code 1598968902 the else branch only writes DESCRIPTOR into the reply. It
            // does no token check and writes no exception header.
            if (code != 1598968902) {
                // Used only by case 14, as the fallback of a conditional. Being false, it leaves
                // that argument equal to the raw int test.
                boolean defaultFlag = false;
                switch (code) {
                    // Callback registration. The key string comes first, then a strong binder that
                    // is wrapped back into an IMsgCallback.
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        registerCallback(data.readString(), IMsgCallback.CallbackStub.asInterface(data.readStrongBinder()));
                        // Writes the success header that Proxy2 reads with readException. Results
                        // must follow it, never precede it. If the implementation throws,
                        // execution never reaches this line.
                        reply.writeNoException();
                        return true;
                    // The mirror of case 1. The same two fields are read in the same order.
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        unregisterCallback(data.readString(), IMsgCallback.CallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    // The single int becomes a boolean, with any nonzero value meaning true.
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        setMsgNotify(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    // Reads String key, long userId, long lastId, int size and then an int turned
                    // into desc. For example, a parcel holding "k", 5, 100, 20, 1 calls
                    // getMsgListPage("k", 5, 100, 20, true).
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        MsgListEntity msgListPage = getMsgListPage(data.readString(), data.readLong(), data.readLong(), data.readInt(), data.readInt() != 0);
                        reply.writeNoException();
                        // A present result is marked with 1 and written with flag 1. A null result
                        // is sent as a single 0, which Proxy2 turns back into null.
                        if (msgListPage != null) {
                            reply.writeInt(1);
                            msgListPage.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    // Reads a String list, two longs and an int. A null list on the sending side
                    // arrives as null here.
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        MsgListEntity msgListByIds = getMsgListByIds(data.createStringArrayList(), data.readLong(), data.readLong(), data.readInt());
                        reply.writeNoException();
                        if (msgListByIds != null) {
                            reply.writeInt(1);
                            msgListByIds.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    // Same reads and reply shape as case 5. Only the implementation method
                    // differs.
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        MsgListEntity msgListByIdsExt = getMsgListByIdsExt(data.createStringArrayList(), data.readLong(), data.readLong(), data.readInt());
                        reply.writeNoException();
                        if (msgListByIdsExt != null) {
                            reply.writeInt(1);
                            msgListByIdsExt.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    // Reads a String then a long, and replies with a nullable MsgEntity.
                    case 7:
                        data.enforceInterface(DESCRIPTOR);
                        MsgEntity msgByKey = getMsgByKey(data.readString(), data.readLong());
                        reply.writeNoException();
                        if (msgByKey != null) {
                            reply.writeInt(1);
                            msgByKey.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    // Reads a String then a long. Only the header comes back.
                    case 8:
                        data.enforceInterface(DESCRIPTOR);
                        removeMsgByKey(data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    // The long is read before the String here, the reverse of case 7, which
                    // matches Proxy2.getMsgList.
                    case 9:
                        data.enforceInterface(DESCRIPTOR);
                        MsgListEntity msgList = getMsgList(data.readLong(), data.readString());
                        reply.writeNoException();
                        if (msgList != null) {
                            reply.writeInt(1);
                            msgList.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    // Reads two longs, a String, an int and a final long, and replies with only
                    // the header.
                    case 10:
                        data.enforceInterface(DESCRIPTOR);
                        saveMsg(data.readLong(), data.readLong(), data.readString(), data.readInt(), data.readLong());
                        reply.writeNoException();
                        return true;
                    // Reads a long and a String, and writes the boolean result as 1 or 0.
                    case 11:
                        data.enforceInterface(DESCRIPTOR);
                        boolean msgExist = isMsgExist(data.readLong(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(msgExist ? 1 : 0);
                        return true;
                    // Reads long, String, long and two ints. Each int is turned into a boolean by
                    // comparing with zero.
                    case 12:
                        data.enforceInterface(DESCRIPTOR);
                        boolean flagsUpdated = updateMsgFlags(data.readLong(), data.readString(), data.readLong(), data.readInt() != 0, data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(flagsUpdated ? 1 : 0);
                        return true;
                    // Reads a long and a String list, and replies with a boolean as an int.
                    case 13:
                        data.enforceInterface(DESCRIPTOR);
                        boolean containsIds = containsMsgIds(data.readLong(), data.createStringArrayList());
                        reply.writeNoException();
                        reply.writeInt(containsIds ? 1 : 0);
                        return true;
                    // The third argument uses defaultFlag. An incoming 1, 0 pair after the long
                    // gives enabled true and immediately false.
                    case 14:
                        data.enforceInterface(DESCRIPTOR);
                        boolean syncEnabled = setMsgSyncEnabled(data.readLong(), data.readInt() != 0, data.readInt() != 0 ? true : defaultFlag);
                        reply.writeNoException();
                        reply.writeInt(syncEnabled ? 1 : 0);
                        return true;
                    // Reads a long, a String array (null stays null) and two boolean ints, and
                    // replies with the count.
                    case 15:
                        data.enforceInterface(DESCRIPTOR);
                        int msgCount = countMsgs(data.readLong(), data.createStringArray(), data.readInt() != 0, data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(msgCount);
                        return true;
                    // writeTypedList writes the length and then each element, or a marker for a
                    // null list, which Proxy2's createTypedArrayList turns back into null.
                    case 16:
                        data.enforceInterface(DESCRIPTOR);
                        List<MsgEntity> allMsgs = getAllMsgs(data.readLong());
                        reply.writeNoException();
                        reply.writeTypedList(allMsgs);
                        return true;
                    // Reads String, long, two ints and a boolean int. A final presence int decides
                    // whether a ConditionEntity follows, and a 0 passes null without reading
                    // further.
                    case 17:
                        data.enforceInterface(DESCRIPTOR);
                        List<MsgEntity> msgPage = queryMsgPage(data.readString(), data.readLong(), data.readInt(), data.readInt(), data.readInt() != 0, data.readInt() != 0 ? ConditionEntity.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeTypedList(msgPage);
                        return true;
                    // Reads the long, then the same optional ConditionEntity encoding as case 17.
                    case 18:
                        data.enforceInterface(DESCRIPTOR);
                        List<MsgEntity> conditionMsgs = queryMsgsByCondition(data.readLong(), data.readInt() != 0 ? ConditionEntity.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeTypedList(conditionMsgs);
                        return true;
                    // Reads one long and replies with a MsgEntity typed list.
                    case 19:
                        data.enforceInterface(DESCRIPTOR);
                        List<MsgEntity> unreadMsgs = getUnreadMsgs(data.readLong());
                        reply.writeNoException();
                        reply.writeTypedList(unreadMsgs);
                        return true;
                    // Reads a long and a boolean int, and replies with a MsgEntity typed list.
                    case 20:
                        data.enforceInterface(DESCRIPTOR);
                        List<MsgEntity> flagMsgs = getMsgsByFlag(data.readLong(), data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeTypedList(flagMsgs);
                        return true;
                    // Reads one long and replies with a MsgEntity typed list.
                    case 21:
                        data.enforceInterface(DESCRIPTOR);
                        List<MsgEntity> sinceMsgs = getMsgsSince(data.readLong());
                        reply.writeNoException();
                        reply.writeTypedList(sinceMsgs);
                        return true;
                    // Reads a long and an int, and replies with a MsgEntity typed list.
                    case 22:
                        data.enforceInterface(DESCRIPTOR);
                        List<MsgEntity> typeMsgs = getMsgsByType(data.readLong(), data.readInt());
                        reply.writeNoException();
                        reply.writeTypedList(typeMsgs);
                        return true;
                    // Reads a long and a String, and replies with a MsgExtra typed list.
                    case 23:
                        data.enforceInterface(DESCRIPTOR);
                        List<MsgExtra> msgExtras = getMsgExtras(data.readLong(), data.readString());
                        reply.writeNoException();
                        reply.writeTypedList(msgExtras);
                        return true;
                    // Reads one long and replies with a nullable MsgParceledListSlice using the
                    // 1/0 presence int.
                    case 24:
                        data.enforceInterface(DESCRIPTOR);
                        MsgParceledListSlice msgSlice = getMsgSlice(data.readLong());
                        reply.writeNoException();
                        if (msgSlice != null) {
                            reply.writeInt(1);
                            msgSlice.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    // Reads String, long and two ints, with no condition field, unlike case 17.
                    case 25:
                        data.enforceInterface(DESCRIPTOR);
                        List<MsgEntity> msgsPage = queryMsgsPage(data.readString(), data.readLong(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeTypedList(msgsPage);
                        return true;
                    // Reads String, long and three ints in that order.
                    case 26:
                        data.enforceInterface(DESCRIPTOR);
                        List<MsgEntity> keyMsgs = queryMsgsByKey(data.readString(), data.readLong(), data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeTypedList(keyMsgs);
                        return true;
                    // The String result is written directly. writeString keeps null, so no
                    // presence flag is needed.
                    case 27:
                        data.enforceInterface(DESCRIPTOR);
                        String msgContent = getMsgContent(data.readLong());
                        reply.writeNoException();
                        reply.writeString(msgContent);
                        return true;
                    // Reads one String and replies with only the header.
                    case 28:
                        data.enforceInterface(DESCRIPTOR);
                        deleteMsgsByKey(data.readString());
                        reply.writeNoException();
                        return true;
                    // Reads a long and a String list, and replies with a MsgEntity typed list.
                    case 29:
                        data.enforceInterface(DESCRIPTOR);
                        List<MsgEntity> idMsgs = getMsgsByIds(data.readLong(), data.createStringArrayList());
                        reply.writeNoException();
                        reply.writeTypedList(idMsgs);
                        return true;
                    // No arguments. Only the token is checked before the call.
                    case 30:
                        data.enforceInterface(DESCRIPTOR);
                        clearMsgCache();
                        reply.writeNoException();
                        return true;
                    // Reads long, int, String, long, then an int array that may be null.
                    case 31:
                        data.enforceInterface(DESCRIPTOR);
                        updateMsgTypes(data.readLong(), data.readInt(), data.readString(), data.readLong(), data.createIntArray());
                        reply.writeNoException();
                        return true;
                    // Reads long, long, String, boolean int, long, int. The layout is shared with
                    // case 33.
                    case 32:
                        data.enforceInterface(DESCRIPTOR);
                        updateMsgSendState(data.readLong(), data.readLong(), data.readString(), data.readInt() != 0, data.readLong(), data.readInt());
                        reply.writeNoException();
                        return true;
                    // The same reads as case 32, dispatched to the read-state method.
                    case 33:
                        data.enforceInterface(DESCRIPTOR);
                        updateMsgReadState(data.readLong(), data.readLong(), data.readString(), data.readInt() != 0, data.readLong(), data.readInt());
                        reply.writeNoException();
                        return true;
                    // The presence int decides whether KQSendMsgParams.CREATOR consumes the rest
                    // of the parcel or null is passed.
                    case 34:
                        data.enforceInterface(DESCRIPTOR);
                        sendMsgWithParams(data.readInt() != 0 ? KQSendMsgParams.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    // The same presence-flag pattern for a MsgEntity argument.
                    case 35:
                        data.enforceInterface(DESCRIPTOR);
                        sendMsg(data.readInt() != 0 ? MsgEntity.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    // Reads String, long and a boolean int, and replies with a boolean as an int.
                    case 36:
                        data.enforceInterface(DESCRIPTOR);
                        boolean stateUpdated = updateMsgState(data.readString(), data.readLong(), data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(stateUpdated ? 1 : 0);
                        return true;
                    // Reads a String and a long, and writes the long result with no flag.
                    case 37:
                        data.enforceInterface(DESCRIPTOR);
                        long lastMsgId = getLastMsgId(data.readString(), data.readLong());
                        reply.writeNoException();
                        reply.writeLong(lastMsgId);
                        return true;
                    // No arguments and no result.
                    case 38:
                        data.enforceInterface(DESCRIPTOR);
                        resetMsgState();
                        reply.writeNoException();
                        return true;
                    // No arguments and no result.
                    case 39:
                        data.enforceInterface(DESCRIPTOR);
                        initMsgCenter();
                        reply.writeNoException();
                        return true;
                    // No arguments and no result.
                    case 40:
                        data.enforceInterface(DESCRIPTOR);
                        releaseMsgCache();
                        reply.writeNoException();
                        return true;
                    // Reads one long and replies with only the header.
                    case 41:
                        data.enforceInterface(DESCRIPTOR);
                        clearFriendMsgs(data.readLong());
                        reply.writeNoException();
                        return true;
                    // No arguments and no result.
                    case 42:
                        data.enforceInterface(DESCRIPTOR);
                        startSync();
                        reply.writeNoException();
                        return true;
                    // Reads one long and replies with only the header.
                    case 43:
                        data.enforceInterface(DESCRIPTOR);
                        removeMsgsOf(data.readLong());
                        reply.writeNoException();
                        return true;
                    // Reads one long and replies with a FriendEntity typed list.
                    case 44:
                        data.enforceInterface(DESCRIPTOR);
                        List<FriendEntity> friends = getFriendList(data.readLong());
                        reply.writeNoException();
                        reply.writeTypedList(friends);
                        return true;
                    // Reads two longs and an int, and replies with a boolean as an int.
                    case 45:
                        data.enforceInterface(DESCRIPTOR);
                        boolean hasUnread = hasUnreadMsg(data.readLong(), data.readLong(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(hasUnread ? 1 : 0);
                        return true;
                    // Reads long, String, long, and replies with a boolean as an int.
                    case 46:
                        data.enforceInterface(DESCRIPTOR);
                        boolean deleted = deleteMsgsById(data.readLong(), data.readString(), data.readLong());
                        reply.writeNoException();
                        reply.writeInt(deleted ? 1 : 0);
                        return true;
                    // Same argument layout as case 46, dispatched to hasMsg.
                    case 47:
                        data.enforceInterface(DESCRIPTOR);
                        boolean msgFound = hasMsg(data.readLong(), data.readString(), data.readLong());
                        reply.writeNoException();
                        reply.writeInt(msgFound ? 1 : 0);
                        return true;
                    // Reads a long and a String, and replies with a boolean as an int.
                    case 48:
                        data.enforceInterface(DESCRIPTOR);
                        boolean msgExists = checkMsgExists(data.readLong(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(msgExists ? 1 : 0);
                        return true;
                    // Reads a String and replies with a raw long.
                    case 49:
                        data.enforceInterface(DESCRIPTOR);
                        long msgId = getMsgIdByKey(data.readString());
                        reply.writeNoException();
                        reply.writeLong(msgId);
                        return true;
                    // No arguments. The int result is written directly.
                    case 50:
                        data.enforceInterface(DESCRIPTOR);
                        int msgVersion = getMsgVersion();
                        reply.writeNoException();
                        reply.writeInt(msgVersion);
                        return true;
                    // Reads one long and replies with a FollowUsersEntity typed list.
                    case 51:
                        data.enforceInterface(DESCRIPTOR);
                        List<FollowUsersEntity> followUsers = getFollowUsers(data.readLong());
                        reply.writeNoException();
                        reply.writeTypedList(followUsers);
                        return true;
                    // Reads two longs and replies with an int.
                    case 52:
                        data.enforceInterface(DESCRIPTOR);
                        int unreadCount = getUnreadCount(data.readLong(), data.readLong());
                        reply.writeNoException();
                        reply.writeInt(unreadCount);
                        return true;
                    // Rebuilds the incoming list with FollowUsersEntity.CREATOR, then reads a long
                    // and two boolean ints.
                    case 53:
                        data.enforceInterface(DESCRIPTOR);
                        int addedCount = addFollowUsers(data.createTypedArrayList(FollowUsersEntity.CREATOR), data.readLong(), data.readInt() != 0, data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(addedCount);
                        return true;
                    // Reads one long and replies with a boolean as an int.
                    case 54:
                        data.enforceInterface(DESCRIPTOR);
                        boolean hasMsgs = hasMsgsFrom(data.readLong());
                        reply.writeNoException();
                        reply.writeInt(hasMsgs ? 1 : 0);
                        return true;
                    // No arguments and no result.
                    case 55:
                        data.enforceInterface(DESCRIPTOR);
                        connectMsgChannel();
                        reply.writeNoException();
                        return true;
                    // No arguments and no result.
                    case 56:
                        data.enforceInterface(DESCRIPTOR);
                        flushMsgs();
                        reply.writeNoException();
                        return true;
                    // Reads long, long, String, int, int, String, long, then a boolean int, which
                    // is eight values in all.
                    case 57:
                        data.enforceInterface(DESCRIPTOR);
                        sendMsgWithTime(data.readLong(), data.readLong(), data.readString(), data.readInt(), data.readInt(), data.readString(), data.readLong(), data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    // Reads the same first eight values as case 57, then a String and two ints,
                    // which is eleven values in all.
                    case 58:
                        data.enforceInterface(DESCRIPTOR);
                        sendMsgWithExtra(data.readLong(), data.readLong(), data.readString(), data.readInt(), data.readInt(), data.readString(), data.readLong(), data.readInt() != 0, data.readString(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    // Reads two longs, a String, two ints and three Strings.
                    case 59:
                        data.enforceInterface(DESCRIPTOR);
                        sendMsgRecord(data.readLong(), data.readLong(), data.readString(), data.readInt(), data.readInt(), data.readString(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    // Codes outside 1 to 59 go to Binder.onTransact. For codes it does not know,
                    // that returns false, which tells the caller the transaction was not handled.
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * The calling side used when the service lives in another process. Each method writes the
         * token and its arguments into a pooled Parcel, blocks in transact, rethrows any remote
         * error, decodes the result, and recycles both parcels.
         */
        private static class Proxy2 implements IMsgManagerService {
            /**
             * The remote binder that every transact goes to. It is set once in the constructor and
             * never changed.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the wrapped remote binder, not the proxy. Passing it back to
             * Stub.asInterface therefore yields a new Proxy2 around the same binder.
             */
            @Override // android.os.IInterface
            public IBinder asBinder() {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 355623292799527L);
                    if (proxyResult.isSupported) {
                        return (IBinder) proxyResult.result;
                    }
                }
                return this.remote;
            }

            /**
             * Sends the key and the callback's binder under code 1.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void registerCallback(String key, IMsgCallback callback) throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, callback, this, 355631882734625L).isSupported) {
                    return;
                }
                // Both parcels come from the Parcel pool and must be returned with recycle. The
                // finally block does that whether the transact succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Must be the first write: the stub's enforceInterface reads the token before
                    // any argument.
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeString(key);
                    // A null callback is sent as a null binder instead of dereferencing it.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes this a two-way call that blocks until the stub has filled the
                    // reply.
                    this.remote.transact(1, _data, _reply, 0);
                    // Reads the header written by writeNoException, or throws the exception the
                    // far side wrote. It must run before any result is read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same encoding as registerCallback, under code 2.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void unregisterCallback(String key, IMsgCallback callback) throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, callback, this, 355636177701922L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeString(key);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the boolean as 1 or 0 under code 3.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void setMsgNotify(boolean isNotify) throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isNotify), this, 355640472669219L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeInt(isNotify ? 1 : 0);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes key, userId, lastId, size and desc as 1 or 0 under code 4. For example, ("k",
             * 5, 100, 20, false) goes out as "k", 5, 100, 20, 0.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public MsgListEntity getMsgListPage(String key, long userId, long lastId, int size, boolean desc) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyFiveArg = SwordProxy.proxy5Arg(key, Long.valueOf(userId), Long.valueOf(lastId), Integer.valueOf(size), Boolean.valueOf(desc), this, 355644767636516L);
                    if (proxyFiveArg.isSupported) {
                        return (MsgListEntity) proxyFiveArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeString(key);
                    _data.writeLong(userId);
                    _data.writeLong(lastId);
                    _data.writeInt(size);
                    _data.writeInt(desc ? 1 : 0);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // A leading 0 means the implementation returned null. Otherwise
                    // MsgListEntity.CREATOR reads the object that follows.
                    return _reply.readInt() != 0 ? MsgListEntity.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the String list, keepMatchId, keepId and size under code 5, and returns the
             * nullable MsgListEntity.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public MsgListEntity getMsgListByIds(List<String> matchKeyList, long keepMatchId, long keepId, int size) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy4Arg(matchKeyList, Long.valueOf(keepMatchId), Long.valueOf(keepId), Integer.valueOf(size), this, 355649062603813L);
                    if (proxyOneArg.isSupported) {
                        return (MsgListEntity) proxyOneArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeStringList(matchKeyList);
                    _data.writeLong(keepMatchId);
                    _data.writeLong(keepId);
                    _data.writeInt(size);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? MsgListEntity.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Byte-for-byte the same request as getMsgListByIds, differing only in code 6.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public MsgListEntity getMsgListByIdsExt(List<String> matchKeyList, long keepMatchId, long keepId, int size) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy4Arg(matchKeyList, Long.valueOf(keepMatchId), Long.valueOf(keepId), Integer.valueOf(size), this, 355653357571109L);
                    if (proxyOneArg.isSupported) {
                        return (MsgListEntity) proxyOneArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeStringList(matchKeyList);
                    _data.writeLong(keepMatchId);
                    _data.writeLong(keepId);
                    _data.writeInt(size);
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? MsgListEntity.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends key then userId under code 7, and decodes a nullable MsgEntity from the
             * presence int.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public MsgEntity getMsgByKey(String key, long userId) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyTwoArg = SwordProxy.proxy2Arg(key, Long.valueOf(userId), this, 355657652538407L);
                    if (proxyTwoArg.isSupported) {
                        return (MsgEntity) proxyTwoArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeString(key);
                    _data.writeLong(userId);
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? MsgEntity.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends key and userId under code 8. Only the exception header is read back.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void removeMsgByKey(String key, long userId) throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, Long.valueOf(userId), this, 355661947505702L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeString(key);
                    _data.writeLong(userId);
                    this.remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes lastId before key, matching the read order of stub case 9.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public MsgListEntity getMsgList(long lastId, String key) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyTwoArg = SwordProxy.proxy2Arg(Long.valueOf(lastId), key, this, 355666242473005L);
                    if (proxyTwoArg.isSupported) {
                        return (MsgListEntity) proxyTwoArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(lastId);
                    _data.writeString(key);
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? MsgListEntity.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends uuid, matchId, matchKey, type and createTime under code 10. When the hook
             * reports support, the method returns without any transaction.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void saveMsg(long uuid, long matchId, String matchKey, int type, long createTime) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyFiveArg = SwordProxy.proxy5Arg(Long.valueOf(uuid), Long.valueOf(matchId), matchKey, Integer.valueOf(type), Long.valueOf(createTime), this, 355670537441392L);
                    if (proxyFiveArg.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(uuid);
                    _data.writeLong(matchId);
                    _data.writeString(matchKey);
                    _data.writeInt(type);
                    _data.writeLong(createTime);
                    this.remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends msgId then matchKey under code 11. The reply int is nonzero for true.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public boolean isMsgExist(long msgId, String matchKey) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyTwoArg = SwordProxy.proxy2Arg(Long.valueOf(msgId), matchKey, this, 355674832408099L);
                    if (proxyTwoArg.isSupported) {
                        return ((Boolean) proxyTwoArg.result).booleanValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(msgId);
                    _data.writeString(matchKey);
                    this.remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes two longs around matchKey, then two boolean ints, under code 12. _result is
             * only assigned after readException succeeds.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public boolean updateMsgFlags(long flagMatchId, String matchKey, long keepMatchId, boolean isRead, boolean historyEnd) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyFiveArg = SwordProxy.proxy5Arg(Long.valueOf(flagMatchId), matchKey, Long.valueOf(keepMatchId), Boolean.valueOf(isRead), Boolean.valueOf(historyEnd), this, 355679127375396L);
                    if (proxyFiveArg.isSupported) {
                        return ((Boolean) proxyFiveArg.result).booleanValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(flagMatchId);
                    _data.writeString(matchKey);
                    _data.writeLong(keepMatchId);
                    _data.writeInt(isRead ? 1 : 0);
                    _data.writeInt(historyEnd ? 1 : 0);
                    this.remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends msgId and the key list under code 13, and decodes a boolean from the reply
             * int.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public boolean containsMsgIds(long msgId, List<String> msgKeys) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyTwoArg = SwordProxy.proxy2Arg(Long.valueOf(msgId), msgKeys, this, 355683422342693L);
                    if (proxyTwoArg.isSupported) {
                        return ((Boolean) proxyTwoArg.result).booleanValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(msgId);
                    _data.writeStringList(msgKeys);
                    this.remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends friendId and the two flags as ints under code 14. The stub rebuilds the third
             * through its defaultFlag conditional.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public boolean setMsgSyncEnabled(long friendId, boolean enabled, boolean immediately) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyThreeArg = SwordProxy.proxy3Arg(Long.valueOf(friendId), Boolean.valueOf(enabled), Boolean.valueOf(immediately), this, 355687717309990L);
                    if (proxyThreeArg.isSupported) {
                        return ((Boolean) proxyThreeArg.result).booleanValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(friendId);
                    _data.writeInt(enabled ? 1 : 0);
                    _data.writeInt(immediately ? 1 : 0);
                    this.remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends friendId, the String array and two boolean ints under code 15. The count is
             * returned exactly as the stub wrote it.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public int countMsgs(long friendId, String[] msgTypes, boolean backupOnly, boolean unreadOnly) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyFourArg = SwordProxy.proxy4Arg(Long.valueOf(friendId), msgTypes, Boolean.valueOf(backupOnly), Boolean.valueOf(unreadOnly), this, 355692012277287L);
                    if (proxyFourArg.isSupported) {
                        return ((Integer) proxyFourArg.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(friendId);
                    _data.writeStringArray(msgTypes);
                    _data.writeInt(backupOnly ? 1 : 0);
                    _data.writeInt(unreadOnly ? 1 : 0);
                    this.remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends friendId under code 16. createTypedArrayList rebuilds each MsgEntity, and a
             * null list written by the stub comes back as null.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public List<MsgEntity> getAllMsgs(long friendId) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Long.valueOf(friendId), this, 355704897179682L);
                    if (proxyOneArg.isSupported) {
                        return (List) proxyOneArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(friendId);
                    this.remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(MsgEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends key, friendId, size, flags and ascending, then the optional condition under
             * code 17.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public List<MsgEntity> queryMsgPage(String key, long friendId, int size, int flags, boolean ascending, ConditionEntity condition) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxySixArg = SwordProxy.proxy6Arg(key, Long.valueOf(friendId), Integer.valueOf(size), Integer.valueOf(flags), Boolean.valueOf(ascending), condition, this, 355700602212385L);
                    if (proxySixArg.isSupported) {
                        return (List) proxySixArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeString(key);
                    _data.writeLong(friendId);
                    _data.writeInt(size);
                    _data.writeInt(flags);
                    _data.writeInt(ascending ? 1 : 0);
                    // The presence int lets a null condition cross the boundary. The stub reads 0
                    // and passes null without consuming more data.
                    if (condition != null) {
                        _data.writeInt(1);
                        condition.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(MsgEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends friendId and the optional condition under code 18, using the same 1/0 prefix
             * as queryMsgPage.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public List<MsgEntity> queryMsgsByCondition(long friendId, ConditionEntity condition) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyTwoArg = SwordProxy.proxy2Arg(Long.valueOf(friendId), condition, this, 355704897179682L);
                    if (proxyTwoArg.isSupported) {
                        return (List) proxyTwoArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(friendId);
                    if (condition != null) {
                        _data.writeInt(1);
                        condition.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(MsgEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends userId under code 19 and returns the rebuilt MsgEntity list.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public List<MsgEntity> getUnreadMsgs(long userId) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Long.valueOf(userId), this, 355709192147042L);
                    if (proxyOneArg.isSupported) {
                        return (List) proxyOneArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(userId);
                    this.remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(MsgEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends matchId and historyEnd as an int under code 20.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public List<MsgEntity> getMsgsByFlag(long matchId, boolean historyEnd) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyTwoArg = SwordProxy.proxy2Arg(Long.valueOf(matchId), Boolean.valueOf(historyEnd), this, 355713487114276L);
                    if (proxyTwoArg.isSupported) {
                        return (List) proxyTwoArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(matchId);
                    _data.writeInt(historyEnd ? 1 : 0);
                    this.remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(MsgEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends filterTime under code 21 and returns the rebuilt MsgEntity list.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public List<MsgEntity> getMsgsSince(long filterTime) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Long.valueOf(filterTime), this, 355717782081573L);
                    if (proxyOneArg.isSupported) {
                        return (List) proxyOneArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(filterTime);
                    this.remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(MsgEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends friendId and type under code 22.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public List<MsgEntity> getMsgsByType(long friendId, int type) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyTwoArg = SwordProxy.proxy2Arg(Long.valueOf(friendId), Integer.valueOf(type), this, 355722077048870L);
                    if (proxyTwoArg.isSupported) {
                        return (List) proxyTwoArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(friendId);
                    _data.writeInt(type);
                    this.remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(MsgEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends friendId and msgKey under code 23, and rebuilds the reply with
             * MsgExtra.CREATOR.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public List<MsgExtra> getMsgExtras(long friendId, String msgKey) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyTwoArg = SwordProxy.proxy2Arg(Long.valueOf(friendId), msgKey, this, 355727048144090L);
                    if (proxyTwoArg.isSupported) {
                        return (List) proxyTwoArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(friendId);
                    _data.writeString(msgKey);
                    this.remote.transact(23, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(MsgExtra.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends irollId under code 24, and decodes a nullable MsgParceledListSlice behind the
             * presence int.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public MsgParceledListSlice getMsgSlice(long irollId) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Long.valueOf(irollId), this, 355730636733829L);
                    if (proxyOneArg.isSupported) {
                        return (MsgParceledListSlice) proxyOneArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(irollId);
                    this.remote.transact(24, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0 ? MsgParceledListSlice.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends key, friendId, size and flags under code 25, with no condition field.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public List<MsgEntity> queryMsgsPage(String key, long friendId, int size, int flags) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyFourArg = SwordProxy.proxy4Arg(key, Long.valueOf(friendId), Integer.valueOf(size), Integer.valueOf(flags), this, 355734961951265L);
                    if (proxyFourArg.isSupported) {
                        return (List) proxyFourArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeString(key);
                    _data.writeLong(friendId);
                    _data.writeInt(size);
                    _data.writeInt(flags);
                    this.remote.transact(25, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(MsgEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends key, uuid, type, size and flags under code 26.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public List<MsgEntity> queryMsgsByKey(String key, long uuid, int type, int size, int flags) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyFiveArg = SwordProxy.proxy5Arg(key, Long.valueOf(uuid), Integer.valueOf(type), Integer.valueOf(size), Integer.valueOf(flags), this, 355739256918562L);
                    if (proxyFiveArg.isSupported) {
                        return (List) proxyFiveArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeString(key);
                    _data.writeLong(uuid);
                    _data.writeInt(type);
                    _data.writeInt(size);
                    _data.writeInt(flags);
                    this.remote.transact(26, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(MsgEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends uuid under code 27. readString gives back null if the stub wrote null.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public String getMsgContent(long uuid) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Long.valueOf(uuid), this, 355744551886368L);
                    if (proxyOneArg.isSupported) {
                        return (String) proxyOneArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(uuid);
                    this.remote.transact(27, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends matchKey under code 28 and reads only the header.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void deleteMsgsByKey(String matchKey) throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(matchKey, this, 355749117057762L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeString(matchKey);
                    this.remote.transact(28, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends matchId and the key list under code 29.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public List<MsgEntity> getMsgsByIds(long matchId, List<String> matchKeys) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyTwoArg = SwordProxy.proxy2Arg(Long.valueOf(matchId), matchKeys, this, 355753412024068L);
                    if (proxyTwoArg.isSupported) {
                        return (List) proxyTwoArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(matchId);
                    _data.writeStringList(matchKeys);
                    this.remote.transact(29, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(MsgEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token under code 30.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void clearMsgCache() throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 355757707126367L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    this.remote.transact(30, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends owner, msgType, matchKey, uuid and the int array under code 31.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void updateMsgTypes(long owner, int msgType, String matchKey, long uuid, int[] types) throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(Long.valueOf(owner), Integer.valueOf(msgType), matchKey, Long.valueOf(uuid), types, this, 355762002093665L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(owner);
                    _data.writeInt(msgType);
                    _data.writeString(matchKey);
                    _data.writeLong(uuid);
                    _data.writeIntArray(types);
                    this.remote.transact(31, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends six fields under code 32. The request is identical to updateMsgReadState
             * except for the code.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void updateMsgSendState(long flagMatchId, long keepMatchId, String matchKey, boolean read, long uuid, int type) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxySixArg = SwordProxy.proxy6Arg(Long.valueOf(flagMatchId), Long.valueOf(keepMatchId), matchKey, Boolean.valueOf(read), Long.valueOf(uuid), Integer.valueOf(type), this, 355782206592036L);
                    if (proxySixArg.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(flagMatchId);
                    _data.writeLong(keepMatchId);
                    _data.writeString(matchKey);
                    _data.writeInt(read ? 1 : 0);
                    _data.writeLong(uuid);
                    _data.writeInt(type);
                    this.remote.transact(32, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the same six fields as updateMsgSendState under code 33.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void updateMsgReadState(long flagMatchId, long keepMatchId, String matchKey, boolean read, long uuid, int type) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxySixArg = SwordProxy.proxy6Arg(Long.valueOf(flagMatchId), Long.valueOf(keepMatchId), matchKey, Boolean.valueOf(read), Long.valueOf(uuid), Integer.valueOf(type), this, 355809708036068L);
                    if (proxySixArg.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(flagMatchId);
                    _data.writeLong(keepMatchId);
                    _data.writeString(matchKey);
                    _data.writeInt(read ? 1 : 0);
                    _data.writeLong(uuid);
                    _data.writeInt(type);
                    this.remote.transact(33, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends params behind a 1/0 flag under code 34. A non-null object is written with flag
             * 0.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void sendMsgWithParams(KQSendMsgParams params) throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(params, this, 355813236029668L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(34, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the message behind a 1/0 flag under code 35.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void sendMsg(MsgEntity msg) throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(msg, this, 355817531002981L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    if (msg != null) {
                        _data.writeInt(1);
                        msg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(35, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends matchKey, uuid and local as an int under code 36, and decodes a boolean from
             * the reply.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public boolean updateMsgState(String matchKey, long uuid, boolean local) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyThreeArg = SwordProxy.proxy3Arg(matchKey, Long.valueOf(uuid), Boolean.valueOf(local), this, 355782206592036L);
                    if (proxyThreeArg.isSupported) {
                        return ((Boolean) proxyThreeArg.result).booleanValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeString(matchKey);
                    _data.writeLong(uuid);
                    _data.writeInt(local ? 1 : 0);
                    this.remote.transact(36, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends matchKey and friendId under code 37, and returns the raw long from the reply.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public long getLastMsgId(String matchKey, long friendId) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyTwoArg = SwordProxy.proxy2Arg(matchKey, Long.valueOf(friendId), this, 355831599230496L);
                    if (proxyTwoArg.isSupported) {
                        return ((Long) proxyTwoArg.result).longValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeString(matchKey);
                    _data.writeLong(friendId);
                    this.remote.transact(37, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token under code 38.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void resetMsgState() throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 355790796526630L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    this.remote.transact(38, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token under code 39.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void initMsgCenter() throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 355795091493928L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    this.remote.transact(39, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token under code 40.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void releaseMsgCache() throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 355799386461225L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    this.remote.transact(40, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends userId under code 41.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void clearFriendMsgs(long userId) throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Long.valueOf(userId), this, 355803681428521L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(userId);
                    this.remote.transact(41, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token under code 42.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void startSync() throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 355808413375819L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    this.remote.transact(42, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends userId under code 43.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void removeMsgsOf(long userId) throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Long.valueOf(userId), this, 355812145029608L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(userId);
                    this.remote.transact(43, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends userId under code 44 and rebuilds the reply with FriendEntity.CREATOR.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public List<FriendEntity> getFriendList(long userId) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Long.valueOf(userId), this, 355816440002279L);
                    if (proxyOneArg.isSupported) {
                        return (List) proxyOneArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(userId);
                    this.remote.transact(44, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(FriendEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends two longs and msgType under code 45, and decodes a boolean.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public boolean hasUnreadMsg(long flagMatchId, long keepMatchId, int msgType) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyThreeArg = SwordProxy.proxy3Arg(Long.valueOf(flagMatchId), Long.valueOf(keepMatchId), Integer.valueOf(msgType), this, 355820735034600L);
                    if (proxyThreeArg.isSupported) {
                        return ((Boolean) proxyThreeArg.result).booleanValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(flagMatchId);
                    _data.writeLong(keepMatchId);
                    _data.writeInt(msgType);
                    this.remote.transact(45, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends friendId, msg and uuid under code 46, and decodes a boolean.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public boolean deleteMsgsById(long friendId, String msg, long uuid) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyThreeArg = SwordProxy.proxy3Arg(Long.valueOf(friendId), msg, Long.valueOf(uuid), this, 355825029329896L);
                    if (proxyThreeArg.isSupported) {
                        return ((Boolean) proxyThreeArg.result).booleanValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(friendId);
                    _data.writeString(msg);
                    _data.writeLong(uuid);
                    this.remote.transact(46, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends friendId, key and uuid under code 47, the same layout as deleteMsgsById.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public boolean hasMsg(long friendId, String key, long uuid) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyThreeArg = SwordProxy.proxy3Arg(Long.valueOf(friendId), key, Long.valueOf(uuid), this, 355829324297192L);
                    if (proxyThreeArg.isSupported) {
                        return ((Boolean) proxyThreeArg.result).booleanValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(friendId);
                    _data.writeString(key);
                    _data.writeLong(uuid);
                    this.remote.transact(47, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends keepMatchId and matchKey under code 48, and decodes a boolean.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public boolean checkMsgExists(long keepMatchId, String matchKey) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyTwoArg = SwordProxy.proxy2Arg(Long.valueOf(keepMatchId), matchKey, this, 355833746280615L);
                    if (proxyTwoArg.isSupported) {
                        return ((Boolean) proxyTwoArg.result).booleanValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(keepMatchId);
                    _data.writeString(matchKey);
                    this.remote.transact(48, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends matchKey under code 49 and returns the raw long.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public long getMsgIdByKey(String matchKey) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(matchKey, this, 355838041167905L);
                    if (proxyOneArg.isSupported) {
                        return ((Long) proxyOneArg.result).longValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeString(matchKey);
                    this.remote.transact(49, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token under code 50 and returns the int read from the reply.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public int getMsgVersion() throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 355842336135203L);
                    if (proxyResult.isSupported) {
                        return ((Integer) proxyResult.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    this.remote.transact(50, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends userId under code 51 and rebuilds FollowUsersEntity items from the reply.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public List<FollowUsersEntity> getFollowUsers(long userId) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Long.valueOf(userId), this, 355846631102500L);
                    if (proxyOneArg.isSupported) {
                        return (List) proxyOneArg.result;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(userId);
                    this.remote.transact(51, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(FollowUsersEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends two longs under code 52 and returns the int from the reply.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public int getUnreadCount(long flagMatchId, long keepMatchId) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyTwoArg = SwordProxy.proxy2Arg(Long.valueOf(flagMatchId), Long.valueOf(keepMatchId), this, 355850926069800L);
                    if (proxyTwoArg.isSupported) {
                        return ((Integer) proxyTwoArg.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(flagMatchId);
                    _data.writeLong(keepMatchId);
                    this.remote.transact(52, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the list with writeTypedList, which calls each element's writeToParcel.
             * flagMatchId and both flags follow under code 53.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public int addFollowUsers(List<FollowUsersEntity> list, long flagMatchId, boolean fullUpdate, boolean historyEnd) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyFourArg = SwordProxy.proxy4Arg(list, Long.valueOf(flagMatchId), Boolean.valueOf(fullUpdate), Boolean.valueOf(historyEnd), this, 355855221037093L);
                    if (proxyFourArg.isSupported) {
                        return ((Integer) proxyFourArg.result).intValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeTypedList(list);
                    _data.writeLong(flagMatchId);
                    _data.writeInt(fullUpdate ? 1 : 0);
                    _data.writeInt(historyEnd ? 1 : 0);
                    this.remote.transact(53, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends matchId under code 54 and decodes a boolean.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public boolean hasMsgsFrom(long matchId) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(Long.valueOf(matchId), this, 355859515939300L);
                    if (proxyOneArg.isSupported) {
                        return ((Boolean) proxyOneArg.result).booleanValue();
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(matchId);
                    this.remote.transact(54, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token under code 55.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void connectMsgChannel() throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 355863810971687L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    this.remote.transact(55, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token under code 56.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void flushMsgs() throws RemoteException {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 355868105939488L).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    this.remote.transact(56, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes eight fields in parameter order under code 57, with test sent as 1 or 0.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void sendMsgWithTime(long msgId, long friendId, String msgKey, int type, int filter, String buffer, long time, boolean test) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyNineArg = SwordProxy.proxy8Arg(Long.valueOf(msgId), Long.valueOf(friendId), msgKey, Integer.valueOf(type), Integer.valueOf(filter), buffer, Long.valueOf(time), Boolean.valueOf(test), this, 355872400906787L);
                    if (proxyNineArg.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(msgId);
                    _data.writeLong(friendId);
                    _data.writeString(msgKey);
                    _data.writeInt(type);
                    _data.writeInt(filter);
                    _data.writeString(buffer);
                    _data.writeLong(time);
                    _data.writeInt(test ? 1 : 0);
                    this.remote.transact(57, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes eleven fields under code 58. The stub reads them back in this exact order, so
             * changing a type or position here needs the same change in case 58.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void sendMsgWithExtra(long msgId, long friendId, String msgKey, int type, int filter, String buffer, long time, boolean isForce, String extra, int count, int flag) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyElevenArg = SwordProxy.proxy11Arg(Long.valueOf(msgId), Long.valueOf(friendId), msgKey, Integer.valueOf(type), Integer.valueOf(filter), buffer, Long.valueOf(time), Boolean.valueOf(isForce), extra, Integer.valueOf(count), Integer.valueOf(flag), this, 355876695874095L);
                    if (proxyElevenArg.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(msgId);
                    _data.writeLong(friendId);
                    _data.writeString(msgKey);
                    _data.writeInt(type);
                    _data.writeInt(filter);
                    _data.writeString(buffer);
                    _data.writeLong(time);
                    _data.writeInt(isForce ? 1 : 0);
                    _data.writeString(extra);
                    _data.writeInt(count);
                    _data.writeInt(flag);
                    this.remote.transact(58, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes two longs, a String, two ints and three Strings under code 59. It returns
             * only after the stub has run and written the header.
             */
            @Override // com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService
            public void sendMsgRecord(long globalCollectionId, long firstKind, String secondKind, int fromInfo, int type, String sdfFormat, String curDate, String uuid) throws RemoteException {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyEightArg = SwordProxy.proxy8Arg(Long.valueOf(globalCollectionId), Long.valueOf(firstKind), secondKind, Integer.valueOf(fromInfo), Integer.valueOf(type), sdfFormat, curDate, uuid, this, 355885285808676L);
                    if (proxyEightArg.isSupported) {
                        return;
                    }
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zaltatro.framework.service.ipc.iservice.msgcenter.IMsgManagerService");
                    _data.writeLong(globalCollectionId);
                    _data.writeLong(firstKind);
                    _data.writeString(secondKind);
                    _data.writeInt(fromInfo);
                    _data.writeInt(type);
                    _data.writeString(sdfFormat);
                    _data.writeString(curDate);
                    _data.writeString(uuid);
                    this.remote.transact(59, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
