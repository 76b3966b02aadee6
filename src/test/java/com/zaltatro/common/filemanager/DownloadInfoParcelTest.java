/*
 * Checks that parcelable values survive being written and read back. Their simple fields are
 * filled reflectively with distinct values, and each filled field is compared after the trip.
 * fieldsOf collects the fields, sample picks a value per type and seed, fill sets them and returns
 * those it set, and differences lists each one that came back changed. A download's info goes
 * through a listener proxy over a local Binder, so the transaction path is used. The service
 * values go straight through a Parcel and their CREATOR. Fields the download info keeps out of its
 * parcel are left out of the comparison.
 */
package com.zaltatro.common.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.download6.DownloadState;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.filemanager.downloadengine.HugeFileInfo;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.SimpleKGDownloadingInfo;
import com.zaltatro.common.network.netgate.AckHostConfigEntity;
import com.zaltatro.common.network.netgate.AckUpdateStatEntity;
import com.zaltatro.common.network.netgate.HostKeyProtocolEntity;
import com.zaltatro.common.network.netgate.NetgateEntity;
import com.zaltatro.common.network.retry.RetryConfigInfo;
import com.zaltatro.common.network.retrystatics.RetryStaticsEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A download's state travels from the download service to the listening process as a parcel
 * (IDownloadListener over a Binder), and the host and retry settings of the ack service likewise:
 * each value reads back, field by field, what its writeToParcel wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadInfoParcelTest {

    /**
     * Kept for in-process listeners only, left out of the parcel as the class says (mediaHash,
     * sourceType and baseSize too: no reader outside the download service).
     */
    private static final List<String> IN_PROCESS_ONLY = Arrays.asList("segmentOffsets", "mediaKey", "extraInfo",
            "downloadedSize", "totalSize", "audioId", "fileExt", "fileName", "quality", "mediaHash", "sourceType", "baseSize");

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    private static List<Field> fieldsOf(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        // Walks up from the class to just below Object, so inherited fields are filled and
        // compared as well.
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Static, final, transient and synthetic fields are skipped; the rest are made
                // accessible so private fields can be set and read.
                if (!Modifier.isStatic(m) && !Modifier.isFinal(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Object sample(Class<?> type, int seed) {
        // Each value carries the seed, so two fields of one type get different values and a field
        // read into its neighbour's place shows up.
        if (type == String.class) return "s" + seed;
        if (type == int.class || type == Integer.class) return 1000 + seed;
        // Five billion is past the int range, so a long written or read as an int would not match.
        if (type == long.class || type == Long.class) return 5_000_000_000L + seed;
        if (type == short.class) return (short) seed;
        if (type == byte.class) return (byte) seed;
        if (type == double.class || type == Double.class) return seed + 0.5;
        if (type == float.class || type == Float.class) return seed + 0.25f;
        // Booleans always get true, unlike Java's default false, so a field that was never written
        // shows.
        if (type == boolean.class || type == Boolean.class) return true;
        if (type.isEnum()) {
            Object[] constants = type.getEnumConstants();
            // With two or more constants this never picks the first. For four constants and seed 5
            // it gives 1 + 5 % 3 = 3, and min(3, 3) picks the last; a single constant gives index
            // 0.
            return constants[Math.min(constants.length - 1, 1 + seed % Math.max(1, constants.length - 1))];
        }
        if (type == String[].class) return new String[]{"a" + seed, "b" + seed};
        if (type == int[].class) return new int[]{seed, seed + 1};
        if (type == long[].class) return new long[]{seed, seed + 1L};
        // Other types, lists and nested objects among them, get null and are neither filled nor
        // compared.
        return null;
    }

    /** Fills every simple field with its own value; the fields filled. */
    private static List<Field> fill(Object target) throws Exception {
        List<Field> set = new ArrayList<>();
        int seed = 1;
        for (Field f : fieldsOf(target.getClass())) {
            // The seed advances for every field, whether it is filled or not.
            Object v = sample(f.getType(), seed++);
            if (v != null) {
                f.set(target, v);
                set.add(f);
            }
        }
        return set;
    }

    private static List<String> differences(Object a, Object b, List<Field> fields) throws Exception {
        List<String> diffs = new ArrayList<>();
        for (Field f : fields) {
            // deepEquals compares arrays element by element, where equals would compare identity.
            if (!Objects.deepEquals(f.get(a), f.get(b))) {
                Object x = f.get(a), y = f.get(b);
                diffs.add(a.getClass().getSimpleName() + "." + f.getName() + ": wrote "
                        + (x instanceof Object[] ? Arrays.toString((Object[]) x) : x) + ", read "
                        + (y instanceof Object[] ? Arrays.toString((Object[]) y) : y));
            }
        }
        return diffs;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T throughParcel(T value) throws Exception {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // Rewinds to the start so the reader sees what was just written.
            parcel.setDataPosition(0);
            // The creator is the class's public static CREATOR field, found by reflection on the
            // runtime class.
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) value.getClass().getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } finally {
            // The parcel goes back to the pool even when writing or reading throws.
            parcel.recycle();
        }
    }

    @Test
    public void aDownloadsStateReachesAListenerInAnotherProcessWhole() throws Exception {
        final List<Object[]> heard = new ArrayList<>();
        IDownloadListener.DownloadListenerBase listener = new IDownloadListener.DownloadListenerBase() {
            @Override
            public void onStateChanged(long jobId, KGDownloadingInfo info, int code) {
                heard.add(new Object[]{jobId, info, code});
            }

            @Override
            public void onProgressChanged(long jobId, KGDownloadingInfo info) {
                heard.add(new Object[]{jobId, info});
            }
        };
        // A binder with no local interface, as a listener of another process is seen.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Hands the marshalled call to the listener's own transaction handling, so the
                // arguments cross as parcels.
                return listener.transact(code, data, reply, flags);
            }
        };
        IDownloadListener service = IDownloadListener.Stub.asInterface(remote);
        // asInterface wraps a binder with no local interface in a proxy, so the calls below are
        // marshalled.
        assertTrue(service != listener);

        KGDownloadingInfo info = new KGDownloadingInfo();
        List<Field> fields = fill(info);
        // Only fields declared by KGDownloadingInfo itself are dropped; a same-named field of a
        // superclass is still compared.
        fields.removeIf(f -> f.getDeclaringClass() == KGDownloadingInfo.class && IN_PROCESS_ONLY.contains(f.getName()));
        // Set after fill, so the state is a known one rather than whatever the enum pick gave.
        info.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_FAILED);
        service.onStateChanged(42L, info, 7);
        service.onProgressChanged(43L, info);

        assertEquals(2, heard.size());
        assertEquals(42L, heard.get(0)[0]);
        assertEquals(7, heard.get(0)[2]);
        KGDownloadingInfo got = (KGDownloadingInfo) heard.get(0)[1];
        // A different object shows the info was rebuilt from the parcel.
        assertNotSame(info, got);
        assertEquals(DownloadState.FILE_DOWNLOAD_STATE_FAILED, got.getDownloadState2());
        assertEquals(info.getFileKey(), got.getFileKey());
        assertEquals(info.getDownloadSize(), got.getDownloadSize());
        assertEquals(info.getFileSize(), got.getFileSize());
        // The differences are worked out twice: once for the failure message and once for the
        // count.
        assertEquals(String.join("\n", differences(info, got, fields)), 0, differences(info, got, fields).size());
        assertEquals(43L, heard.get(1)[0]);
    }

    @Test
    public void theServicesValuesReadBackWhatTheyWrote() throws Exception {
        AckHostConfigEntity ack = new AckHostConfigEntity();
        // fill leaves lists alone, so ack and retry get entries by hand, and their lists are
        // compared by toString below.
        ack.urlHosts.add(new AckHostConfigEntity.UrlHostEntity("10.0.0.1:8080", 2, 1));
        ack.headerParams.add(new AckHostConfigEntity.HeaderParam("X-Route", "b"));
        RetryConfigInfo retry = new RetryConfigInfo("api.example");
        retry.addRecord("backup.example", 1);

        List<String> diffs = new ArrayList<>();
        // Each value is filled, sent through a parcel and compared, and the mismatches of all of
        // them are collected, so one failure reports every one.
        for (Parcelable value : new Parcelable[]{new SimpleKGDownloadingInfo(), new FileHolder(),
                new HugeFileInfo(), new HostKeyProtocolEntity(), new NetgateEntity(), new AckUpdateStatEntity(0),
                new RetryStaticsEntity(), ack, retry}) {
            List<Field> fields = fill(value);
            Parcelable copy = throughParcel(value);
            diffs.addAll(differences(value, copy, fields));
        }
        AckHostConfigEntity ackCopy = throughParcel(ack);
        assertEquals(ack.urlHosts.toString(), ackCopy.urlHosts.toString());
        assertEquals(ack.headerParams.toString(), ackCopy.headerParams.toString());
        assertEquals(retry.records.toString(), throughParcel(retry).records.toString());
        assertEquals(String.join("\n", diffs), 0, diffs.size());
    }
}
