/*
 * Keeps a process-wide singleton map of auth clients keyed by clientId, persisted to
 * files/Auth/u.dat. On construction it first moves a preference value into that file, then loads
 * the file. The file holds hex text of data encrypted with TeaCryptor under a key from
 * getCipherKey. Records are separated by ";", and each one has the form
 * clientId|extra|clientType|hex of the Java-serialized extraData. Every removal that changes the
 * map rewrites the whole file. getClientData serves per-key byte blobs, falling back to a caller
 * default.
 */
package net.brimeza;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.debug.MainTracer;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.util.DeviceInfos;

import net.norveren.TeaCryptor;

import parcel.HexUtil;

import app.push.model.OptionsPrefs;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthManager {
    /**
     * One persisted account record. extraData maps integer keys to byte blobs and is serialized as
     * a whole with Java object streams on save.
     */
    public static class AuthClient {
        public String clientId;

        public String extra = "";

        public HashMap<Integer, byte[]> extraData = new HashMap<>();

        /**
         * Stays -1 until parsed. applyUserTransMode may rewrite 17 to 21.
         */
        public int clientType = -1;

        public byte[] getExtra(int key) {
            return extraData.get(key);
        }
    }

    /**
     * Created once under the class lock in getInstance.
     */
    private static AuthManager instance = null;

    /**
     * Keyed by clientId. Every read and write of its contents synchronizes on the map itself.
     */
    private Map<String, AuthClient> clientMap;

    /**
     * Builds one record. A null extra becomes empty, and if serialization throws, the hex field
     * stays empty. Example: id "a1", empty extra, type 15 with a failed blob gives "a1||15|". That
     * record still parses, because split drops the trailing empty field.
     */
    private String serializeClient(AuthClient client) {
        StringBuilder sb = new StringBuilder();
        sb.append(client.clientId);
        sb.append("|");
        sb.append(client.extra != null ? client.extra : "");
        sb.append("|");
        sb.append(client.clientType);
        sb.append("|");
        if (client.extraData != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(byteArrayOutputStream);
                oos.writeObject(client.extraData);
                byte[] extraDataBytes = byteArrayOutputStream.toByteArray();

                sb.append(HexUtil.toHexString(extraDataBytes));
            } catch (IOException e) {
                WnsTracer.log(Log.INFO, "AuthManager", "clientToString, obj to bytes exception:" + e, null);
            }
        }

        return sb.toString();
    }

    /**
     * Returns false instead of throwing when the path cannot be resolved or deletion fails.
     */
    private boolean deleteLocalFile() {
        try {
            String path = getLocalFilePath();
            File file = new File(path);
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Migration runs before loading, so clients moved out of preferences are read during the same
     * construction.
     */
    private AuthManager() {
        this.clientMap = new HashMap<String, AuthClient>();

        // migrate clients stored in preferences to u.dat

        migrateLegacyData();

        loadLocalClients();
    }

    /**
     * Double-checked, so the lock is taken only while instance is still null.
     */
    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * The Auth directory is created on demand. The path is returned even if mkdirs does not
     * succeed.
     */
    private String getLocalFilePath() {
        String appPath = String.valueOf(Global.getFilesDir());
        String baseDir = appPath + File.separator + "Auth";
        File file = new File(baseDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return baseDir + File.separator + "u.dat";
    }

    /**
     * Returns the bytes of DeviceInfos.getAndroidId2() in the platform default charset, or null
     * when that string is null. The tag only labels the log lines.
     */
    public static byte[] getCipherKey(String tag) {
        String key = DeviceInfos.getInstance().getAndroidId2();

        if (null == key) {
            WnsTracer.log(Log.INFO, "AuthManager", tag + " key is null", null);

            return null;
        }

        byte[] cipher = key.getBytes();
        try {
            WnsTracer.log(Log.INFO, "AuthManager", tag + " key length:" + cipher.length,
                    null);
        } catch (Exception e) {
            WnsTracer.log(Log.INFO, "AuthManager", tag + " key is invalid", null);
        }

        return cipher;
    }

    /**
     * Concatenates all lines with no separator, so line breaks in the file are dropped. A missing
     * or unreadable file is logged and yields whatever was read so far, which is an empty string
     * if nothing was read.
     */
    private String readLocalFile() {
        String path = getLocalFilePath();
        StringBuilder sb = new StringBuilder();

        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = new FileInputStream(path);
            reader = new BufferedReader(new InputStreamReader(is));
            String readLine = null;
            while ((readLine = reader.readLine()) != null) {
                sb.append(readLine);
            }
        } catch (Exception e) {
            WnsTracer.log(Log.INFO, "AuthManager", "loadFromLocalFile, read user file exception:" + e,
                    null);
        }
        if (null != reader) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }

    private void loadLocalClients() {
        WnsTracer.log(Log.INFO, "AuthManager", "loadLocalClients", null);

        String content = null;
        try {
            content = readLocalFile();
        } catch (Exception e) {
            WnsTracer.log(Log.INFO, "AuthManager", "loadLocalClients, load file exception:" + e, null);
        }

        // Empty content covers a missing file, because readLocalFile reports failures as an empty
        // string.
        if (TextUtils.isEmpty(content)) {
            WnsTracer.log(Log.INFO, "AuthManager", "loadLocalClients, user file empty", null);
            return;
        }

        byte[] bArr = HexUtil.hexToBytes(content);
        if (null == bArr || bArr.length == 0) {
            WnsTracer.log(Log.INFO, "AuthManager", "loadLocalClients, user info bytes empty", null);
            return;
        }

        byte[] cipher = getCipherKey("dec");

        TeaCryptor dec = new TeaCryptor(cipher);

        byte[] data = dec.decrypt(bArr);

        if (data == null || data.length == 0) {
            // retry with the other form of an empty key
            if (cipher == null) {
                dec.setKey("".getBytes());
                data = dec.decrypt(bArr);
            } else if (cipher.length == 0) {
                dec.setKey(null);
                data = dec.decrypt(bArr);
            }

            // On failure it returns without touching clientMap, so clientMap stays empty.
            if (data == null || data.length == 0) {
                WnsTracer.log(Log.INFO, "AuthManager", "loadLocalClients, decrypt user file fail", null);
                return;
            }
        }

        // The bytes are decoded with the platform default charset, matching the getBytes() call in
        // saveClients.
        String concat = new String(data);
        if (concat.isEmpty()) {
            WnsTracer.log(Log.INFO, "AuthManager", "loadLocalClients, decrypt user file string empty",
                    null);
            return;
        }

        // saveClients writes a trailing ";", and split discards the resulting empty tail. Empty
        // entries can still appear between doubled separators.
        String[] arr = concat.split(";");

        // process clientString
        // clientId|extra|clientType|bytes[]

        synchronized (this.clientMap) {
            for (String clientString : arr) {
                if (clientString.isEmpty()) {
                    WnsTracer.log(Log.INFO, "AuthManager", "loadLocalClients, client string empty", null);
                    continue;
                }

                // The pipe is escaped because split takes a regex.
                String[] clientInfosArr = clientString.split("\\|");
                AuthClient parseClient = parseClient(clientInfosArr);
                if (parseClient != null) {
                    // Applied at load time only. The adjusted type and extra entry are written to
                    // disk on the next saveClients.
                    applyUserTransMode(parseClient);
                    WnsTracer.log(Log.INFO, "AuthManager", "loadLocalClients, insert user:" + parseClient.clientId + ", type:" + parseClient.clientType, null);
                    // A later record with the same clientId replaces an earlier one.
                    clientMap.put(parseClient.clientId, parseClient);
                } else {
                    WnsTracer.log(Log.INFO, "AuthManager", "loadLocalClients, parse client fail:" + clientString, null);
                }
            }
        }

        return;
    }

    /**
     * Copies the preference value verbatim, so it must already be in the hex-encrypted form that
     * loadLocalClients reads. The key is removed so later constructions skip this step.
     */
    private void migrateLegacyData() {
        String str = null;
        try {
            str = OptionsPrefs.getString("new.AuthManager.CLIENTS", "");
        } catch (Exception e) {
            WnsTracer.log(Log.INFO, "AuthManager", "migrateData, get key exception:" + e, null);
        }

        if (TextUtils.isEmpty(str)) {
            return;
        }

        WnsTracer.log(Log.INFO, "AuthManager", "migrateData", null);

        OptionsPrefs.remove("new.AuthManager.CLIENTS").commit();

        writeLocalFile(str);
    }

    /**
     * Needs at least the id, extra and type fields, with a non-empty id. A non-numeric type
     * rejects the record. A missing or unreadable blob keeps the default empty extraData. A blob
     * that deserializes to null leaves extraData null, which rejects the record at the end.
     */
    private AuthClient parseClient(String[] clientInfosArr) {
        if (clientInfosArr.length < 3) {
            WnsTracer.log(Log.INFO, "AuthManager", "parseClient, info len < 3", null);
            return null;
        }
        if (TextUtils.isEmpty(clientInfosArr[0])) {
            WnsTracer.log(Log.INFO, "AuthManager", "parseClient, info 0 empty", null);
            return null;
        }

        AuthClient authClient = new AuthClient();

        authClient.clientId = clientInfosArr[0];
        authClient.extra = clientInfosArr[1];
        try {
            authClient.clientType = Integer.parseInt(clientInfosArr[2]);
            if (clientInfosArr.length > 3) {
                byte[] bytes = HexUtil.hexToBytes(clientInfosArr[3]);
                if (bytes == null || bytes.length == 0) {
                    WnsTracer.log(Log.INFO, "AuthManager", "parseClient, info arr empty", null);
                } else {
                    ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    HashMap extraData = (HashMap) ois.readObject();
                    authClient.extraData = extraData;
                }
            } else {
                WnsTracer.log(Log.INFO, "AuthManager", "parseClient, info len <= 3", null);
            }
        } catch (NumberFormatException ep) {
            WnsTracer.log(Log.INFO, "AuthManager", "parseClient, read object exception:" + ep, null);
            return null;
        } catch (IOException eb) {
            WnsTracer.log(Log.INFO, "AuthManager", "parseClient, read object exception:" + eb, null);
        } catch (ClassNotFoundException ec) {
            WnsTracer.log(Log.INFO, "AuthManager", "parseClient, read object exception:" + ec, null);
        } catch (NullPointerException ed) {
            WnsTracer.log(Log.INFO, "AuthManager", "parseClient, read object exception:" + ed, null);
        } catch (Exception ex) {
            WnsTracer.log(Log.INFO, "AuthManager", "parseClient, read object exception:" + ex, null);
        }
        if (authClient.extraData == null) {
            return null;
        }

        return authClient;
    }

    /**
     * Returns the stored blob for key, or defaultData when that key has no entry.
     */
    private byte[] resolveClientData(AuthClient authClient, int key,
                                     byte[] defaultData) {
        byte[] extra = authClient.getExtra(key);
        if (extra != null) {
            defaultData = extra;
        }
        return defaultData;
    }

    /**
     * Rewrites the whole file from clientMap. If encryption returns null, the file is deleted
     * rather than left holding stale records.
     */
    private void saveClients() {
        StringBuilder sb = new StringBuilder();
        synchronized (this.clientMap) {
            for (Map.Entry<String, AuthClient> next : clientMap.entrySet()) {
                AuthClient clientValue = next.getValue();
                sb.append(serializeClient(clientValue));
                sb.append(";");
            }
        }
        // An empty map yields empty text, which writeLocalFile would refuse. So the file is
        // deleted instead, and removed clients do not reload.
        if (sb.length() == 0) {
            deleteLocalFile();
            WnsTracer.log(Log.INFO, "AuthManager", "saveLocalClient, save info empty", null);
        } else {
            byte[] cipher = getCipherKey("enc");
            TeaCryptor enc = new TeaCryptor(cipher);
            byte[] encrypt = enc.encrypt(sb.toString().getBytes());
            if (encrypt != null) {
                writeLocalFile(HexUtil.toHexString(encrypt));
            } else {
                deleteLocalFile();
                MainTracer.error("AuthManager", "saveClients encrypt failed");
            }
        }
    }

    /**
     * Overwrites u.dat with the text in the default charset. Returns false for empty input, a
     * write error or a close error.
     */
    private boolean writeLocalFile(String info) {
        if (TextUtils.isEmpty(info)) {
            WnsTracer.log(Log.INFO, "AuthManager", "saveToLocalFile, info empty", null);
            return false;
        }
        String path = getLocalFilePath();

        OutputStream fos = null;
        boolean result = false;
        try {
            fos = new FileOutputStream(path);
            fos.write(info.getBytes());
            result = true;
        } catch (Exception e) {
            WnsTracer.log(Log.INFO, "AuthManager", "saveToLocalFile, write file exception:" + e, null);
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception e) {
                return false;
            }
        }

        return result;
    }

    /**
     * Acts only in user-trans mode. Type 15 gets entry 0 set to "21", and type 17 becomes 21 with
     * entry 0 set to "22". extraData is non-null here because parseClient rejects clients without
     * it.
     */
    private void applyUserTransMode(AuthClient authClient) {
        if (!WnsGlobal.isUserTransMode()) {
            return;
        }

        if (authClient.clientType == 15) {
            authClient.extraData.put(0, "21".getBytes());
        } else if (authClient.clientType == 17) {
            authClient.clientType = 21;
            authClient.extraData.put(0, "22".getBytes());
        }
    }

    /**
     * Persists only when a client was actually removed. saveClients re-enters the map lock already
     * held here, which Java allows.
     */
    public void removeClient(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return;
        }

        synchronized (this.clientMap) {
            AuthClient clientRemoved = this.clientMap.remove(accountId);
            if (clientRemoved != null) {
                saveClients();
            }
        }
    }

    /**
     * Skips the id equal to a non-empty ignoreKey. The file is written once after all removals,
     * not once per id.
     */
    public void removeClients(List<String> accountId, String ignoreKey) {
        if (accountId == null || accountId.isEmpty()) {
            return;
        }
        synchronized (this.clientMap) {
            boolean hasRemoved = false;
            for (String id : accountId) {
                if (!TextUtils.isEmpty(ignoreKey) && ignoreKey.equals(id)) {
                    continue;
                }
                AuthClient clientRemoved = this.clientMap.remove(id);
                if (clientRemoved != null) {
                    hasRemoved = true;
                }
            }
            if (hasRemoved) {
                saveClients();
            }
        }
    }

    /**
     * type is ignored, and removal is by accountId alone.
     */
    public void removeClientOfType(String accountId, int type) {
        removeClient(accountId);
    }

    /**
     * Falls back to defaultData for an empty id, an unknown account or a missing key. The stored
     * array itself is returned, not a copy.
     */
    public byte[] getClientData(String accountId, int key, byte[] defaultData) {
        byte[] data;
        if (TextUtils.isEmpty(accountId)) {
            return defaultData;
        }
        synchronized (this.clientMap) {
            AuthClient authClient = this.clientMap.get(accountId);
            if (authClient != null) {
                data = resolveClientData(authClient, key, defaultData);
            } else {
                data = defaultData;
            }
        }
        return data;
    }

}
