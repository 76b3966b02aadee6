/*
 * Maps numeric bridge ids to the handler classes that serve them, and exposes that map and a
 * name-keyed map through the IWebBridgeFinder interface. A static initializer fills handlersById
 * once, when the class is initialized, so both getters read state that every instance shares and
 * that is never rebuilt. Many ids point to the same handler class: 101, 102 and 103 all go to
 * AccountBridgeHandler. The map records only which class owns an id, not how that class serves the
 * call. Each getter first lets the SwordProxy hook supply its own map when SwordSwitches.switches2
 * is set, and otherwise returns the static map itself.
 */
package quarara;

import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account.AccountBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.account.KWAuthBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.ad.EvvivoJumpperHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.aik.AikMusicBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business.ColorBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business.CrossEventBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business.MusicEditBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business.MusicPhotoBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business.CylevelBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business.CylevelCacheHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business.CylevelDownloadHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.config.AbTestStateHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.creation.VmCreationBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.datausage.DataUsageHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.device.DeviceInfoBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.device.DeviceOprBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.dialog.H5DialogBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.file.FileBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.h5float.H5FloatBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.kugou.CalendarBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.kugou.ClientInfoBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.kugou.ClientOprBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.kugou.InternalTestingHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.kugou.UIOprBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.lyric.LyricStateHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.musicalnote.MusicalNoteBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.musicalscore.VmPdfBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.musicenergy.MusicEnergyBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.network.NetworkBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.offline.OfflinePkgHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.pagejump.BusinessJumpBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.pagejump.CommonPageJumpBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.pay.PayBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.permission.PermissionBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.play.CallStandbyHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.play.VmUrlPlayerBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.playlist.MusicBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.playlist.OperationPlaylistBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.playlist.PlaylistBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.share.ShareBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.sign.SignBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.sse.H5SseCommandHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.tingmain.TingMainBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.tmesec.TmeSecBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.touch.TouchBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.wbcloudfacelive.KGWbNortaTiaLiveBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.wclient.WClientBridgeHandler;
import com.zaltatro.common.webbridge.IWebBridgeFinder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

/**
 * Holds no instance fields, so every instance answers from the same two static maps. Creating
 * several instances costs nothing extra and never gives them different tables. The class only
 * supplies lookup tables; choosing an id and instantiating or calling the returned Class happen
 * outside this class.
 */
public class BridgeHandlerRegistry implements IWebBridgeFinder {
    /**
     * Keys are boxed Integer values and values are raw Class objects, so a lookup must pass an
     * Integer equal to the stored id. A get with a Long of the same number finds nothing. An id
     * with no entry yields null from HashMap.get rather than an error, so a caller has to handle
     * the missing case. Several ids sharing one class is normal here: 1110033, 1110034 and 1110035
     * all resolve to CylevelBridgeHandler.
     */
    private static final HashMap<Integer, Class> handlersById = new HashMap<>();
    /**
     * Keyed by String, unlike handlersById, so a lookup through getHandlersByName matches only on
     * an exact string, including case. It is static and final like the id map, so the reference
     * never changes after class initialization.
     */
    private static final HashMap<String, Class> handlersByName = new HashMap<>();

    static {
        // Runs once during class initialization, before either getter can be reached, and the JVM
        // makes these puts visible to any thread that later uses the class. The puts are not in
        // numeric order, and HashMap keeps no order, so their order matters only for a repeated
        // key. In that case the later put silently replaces the earlier class. Before adding an
        // id, search the whole block for it, not just the nearby lines.
        handlersById.put(1110032, ShareBridgeHandler.class);
        // This run covers 1110032 to 1110046. Most of it goes to CylevelBridgeHandler, but it is
        // not uniform. 1110032 goes to ShareBridgeHandler, 1110043 to VmCreationBridgeHandler and
        // 1110046 to VmPdfBridgeHandler. So an id cannot be assumed to belong to Cylevel just
        // because its neighbours do.
        handlersById.put(1110033, CylevelBridgeHandler.class);
        handlersById.put(1110034, CylevelBridgeHandler.class);
        handlersById.put(1110035, CylevelBridgeHandler.class);
        handlersById.put(1110036, CylevelBridgeHandler.class);
        handlersById.put(1110037, CylevelBridgeHandler.class);
        handlersById.put(1110039, CylevelBridgeHandler.class);
        handlersById.put(1110040, CylevelBridgeHandler.class);
        handlersById.put(1110042, CylevelBridgeHandler.class);
        // 1110043 sits between 1110042 and 1110044, which both map to CylevelBridgeHandler, yet it
        // resolves to VmCreationBridgeHandler. It is one of four VmCreation ids, the others being
        // 1110026, 1110027 and 1110028.
        handlersById.put(1110043, VmCreationBridgeHandler.class);
        handlersById.put(1110044, CylevelBridgeHandler.class);
        handlersById.put(1110045, CylevelBridgeHandler.class);
        // 1110046 is the only id in the block that maps to VmPdfBridgeHandler. Removing it leaves
        // that handler unreachable through this map.
        handlersById.put(1110046, VmPdfBridgeHandler.class);
        // 1110016 and 1110017 continue the count from 1110015, the last entry of the run at the
        // bottom of the block. The 11100xx sequence therefore restarts here after the 1110032 to
        // 1110046 run above it.
        handlersById.put(1110016, CylevelBridgeHandler.class);
        handlersById.put(1110017, CylevelBridgeHandler.class);
        // 1110018 and 1110019 go to CylevelDownloadHandler, as does 1110003 in the lower run.
        // These three ids are the only ones that map to that handler.
        handlersById.put(1110018, CylevelDownloadHandler.class);
        handlersById.put(1110019, CylevelDownloadHandler.class);
        handlersById.put(1110020, CylevelBridgeHandler.class);
        handlersById.put(1110021, CylevelBridgeHandler.class);
        handlersById.put(1110022, CylevelBridgeHandler.class);
        // 1110023 is the only id that maps to CylevelCacheHandler, between CylevelBridgeHandler at
        // 1110022 and VmUrlPlayerBridgeHandler at 1110024.
        handlersById.put(1110023, CylevelCacheHandler.class);
        handlersById.put(1110024, VmUrlPlayerBridgeHandler.class);
        handlersById.put(1110025, CylevelBridgeHandler.class);
        // 1110026 to 1110028 form a consecutive VmCreationBridgeHandler run inside the Cylevel
        // range. 1110025 before it and 1110029 after it go back to CylevelBridgeHandler.
        handlersById.put(1110026, VmCreationBridgeHandler.class);
        handlersById.put(1110027, VmCreationBridgeHandler.class);
        handlersById.put(1110028, VmCreationBridgeHandler.class);
        handlersById.put(1110029, CylevelBridgeHandler.class);
        handlersById.put(1110030, CylevelBridgeHandler.class);
        handlersById.put(1110031, CylevelBridgeHandler.class);
        // 10272 is a five-digit id and unrelated to the seven-digit ids around it. It maps to
        // CommonPageJumpBridgeHandler, like many three- and four-digit ids further down.
        handlersById.put(10272, CommonPageJumpBridgeHandler.class);
        // From here the block mixes three-, four- and seven-digit ids. For example, 1063 is
        // followed by 1064, then 1069, then 1110048. An id's neighbours in the source say nothing
        // about the ids numerically next to it.
        handlersById.put(1063, MusicalNoteBridgeHandler.class);
        handlersById.put(1064, MusicalNoteBridgeHandler.class);
        handlersById.put(1069, AccountBridgeHandler.class);
        // 1110048 to 1110052 are interleaved with four-digit ids. 1076 sits between 1110051 and
        // 1110052, so a search for this range has to scan past unrelated lines.
        handlersById.put(1110048, CylevelBridgeHandler.class);
        handlersById.put(1110049, CylevelBridgeHandler.class);
        handlersById.put(1110050, CylevelBridgeHandler.class);
        handlersById.put(1110051, CylevelBridgeHandler.class);
        handlersById.put(1076, AccountBridgeHandler.class);
        handlersById.put(1110052, CylevelBridgeHandler.class);
        handlersById.put(1084, MusicalNoteBridgeHandler.class);
        handlersById.put(1085, CalendarBridgeHandler.class);
        handlersById.put(1088, FileBridgeHandler.class);
        handlersById.put(1092, NetworkBridgeHandler.class);
        handlersById.put(1094, PlaylistBridgeHandler.class);
        handlersById.put(1095, SignBridgeHandler.class);
        handlersById.put(1096, SignBridgeHandler.class);
        handlersById.put(1097, SignBridgeHandler.class);
        handlersById.put(1107, MusicalNoteBridgeHandler.class);
        handlersById.put(1121, CommonPageJumpBridgeHandler.class);
        handlersById.put(1122, BusinessJumpBridgeHandler.class);
        handlersById.put(1124, BusinessJumpBridgeHandler.class);
        // 101, 102 and 103 are the lowest ids in the map. All three resolve to
        // AccountBridgeHandler, which also owns scattered ids such as 1069, 773 and 1366.
        handlersById.put(101, AccountBridgeHandler.class);
        handlersById.put(102, AccountBridgeHandler.class);
        handlersById.put(103, AccountBridgeHandler.class);
        handlersById.put(1128, CrossEventBridgeHandler.class);
        handlersById.put(1129, NetworkBridgeHandler.class);
        handlersById.put(1131, ClientOprBridgeHandler.class);
        // MusicBridgeHandler owns one of the widest spreads of ids, from 107 up to five-digit ids
        // such as 11406, plus the consecutive run 868 to 872.
        handlersById.put(107, MusicBridgeHandler.class);
        handlersById.put(108, MusicBridgeHandler.class);
        handlersById.put(111, MusicBridgeHandler.class);
        handlersById.put(114, MusicBridgeHandler.class);
        handlersById.put(115, ShareBridgeHandler.class);
        handlersById.put(1141, MusicEnergyBridgeHandler.class);
        handlersById.put(119, PlaylistBridgeHandler.class);
        handlersById.put(122, ClientInfoBridgeHandler.class);
        handlersById.put(1146, MusicEnergyBridgeHandler.class);
        handlersById.put(1147, MusicEnergyBridgeHandler.class);
        handlersById.put(123, CommonPageJumpBridgeHandler.class);
        handlersById.put(124, DeviceInfoBridgeHandler.class);
        handlersById.put(125, MusicBridgeHandler.class);
        handlersById.put(126, CommonPageJumpBridgeHandler.class);
        handlersById.put(127, PlaylistBridgeHandler.class);
        handlersById.put(128, UIOprBridgeHandler.class);
        handlersById.put(129, DeviceInfoBridgeHandler.class);
        handlersById.put(130, DeviceInfoBridgeHandler.class);
        handlersById.put(131, DeviceOprBridgeHandler.class);
        handlersById.put(1156, BusinessJumpBridgeHandler.class);
        handlersById.put(133, DeviceInfoBridgeHandler.class);
        handlersById.put(1158, CommonPageJumpBridgeHandler.class);
        handlersById.put(1161, BusinessJumpBridgeHandler.class);
        handlersById.put(1162, BusinessJumpBridgeHandler.class);
        handlersById.put(139, PayBridgeHandler.class);
        handlersById.put(1166, MusicBridgeHandler.class);
        // 11406 and 11407 are five-digit ids placed next to 1166 and 1167, and both pairs resolve
        // to MusicBridgeHandler. 11413 and 11414 follow the same pattern. Mistyping 11406 as 1406
        // would look up an id with no entry and get null.
        handlersById.put(11406, MusicBridgeHandler.class);
        handlersById.put(142, PayBridgeHandler.class);
        handlersById.put(1167, MusicBridgeHandler.class);
        handlersById.put(11407, MusicBridgeHandler.class);
        handlersById.put(145, CommonPageJumpBridgeHandler.class);
        handlersById.put(146, PlaylistBridgeHandler.class);
        handlersById.put(147, NetworkBridgeHandler.class);
        handlersById.put(148, ClientInfoBridgeHandler.class);
        handlersById.put(149, UIOprBridgeHandler.class);
        handlersById.put(11413, MusicBridgeHandler.class);
        handlersById.put(1174, CommonPageJumpBridgeHandler.class);
        handlersById.put(11414, MusicBridgeHandler.class);
        handlersById.put(1176, BusinessJumpBridgeHandler.class);
        // This is a different class from the imported FileBridgeHandler. The two share a simple
        // name, so this one has to be written with its full package name. Only 1181, 1182, 1183,
        // 1185 and 1380 use this one. Ids such as 1088, 1263, 750 and 812 go to the imported
        // class, so check the package when editing any FileBridgeHandler entry.
        handlersById.put(1181, com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.upload.FileBridgeHandler.class);
        handlersById.put(1182, com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.upload.FileBridgeHandler.class);
        handlersById.put(158, CommonPageJumpBridgeHandler.class);
        handlersById.put(1183, com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.upload.FileBridgeHandler.class);
        // 1184 sits between two upload-package FileBridgeHandler ids, 1183 and 1185, but resolves
        // to BusinessJumpBridgeHandler.
        handlersById.put(1184, BusinessJumpBridgeHandler.class);
        handlersById.put(1185, com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.upload.FileBridgeHandler.class);
        handlersById.put(1188, MusicBridgeHandler.class);
        handlersById.put(165, CommonPageJumpBridgeHandler.class);
        handlersById.put(1189, CommonPageJumpBridgeHandler.class);
        handlersById.put(166, UIOprBridgeHandler.class);
        handlersById.put(1190, CommonPageJumpBridgeHandler.class);
        handlersById.put(1191, CommonPageJumpBridgeHandler.class);
        handlersById.put(1192, CommonPageJumpBridgeHandler.class);
        handlersById.put(1193, BusinessJumpBridgeHandler.class);
        handlersById.put(172, CommonPageJumpBridgeHandler.class);
        handlersById.put(173, NetworkBridgeHandler.class);
        handlersById.put(1199, ClientInfoBridgeHandler.class);
        handlersById.put(1200, DeviceInfoBridgeHandler.class);
        handlersById.put(1203, NetworkBridgeHandler.class);
        handlersById.put(180, DeviceOprBridgeHandler.class);
        handlersById.put(1205, BusinessJumpBridgeHandler.class);
        handlersById.put(182, CommonPageJumpBridgeHandler.class);
        handlersById.put(1207, SignBridgeHandler.class);
        handlersById.put(186, NetworkBridgeHandler.class);
        handlersById.put(187, CommonPageJumpBridgeHandler.class);
        handlersById.put(188, CommonPageJumpBridgeHandler.class);
        handlersById.put(189, ClientInfoBridgeHandler.class);
        // 1214 is the only id that maps to TouchBridgeHandler.
        handlersById.put(1214, TouchBridgeHandler.class);
        handlersById.put(191, DeviceInfoBridgeHandler.class);
        handlersById.put(192, UIOprBridgeHandler.class);
        handlersById.put(1216, BusinessJumpBridgeHandler.class);
        handlersById.put(193, UIOprBridgeHandler.class);
        handlersById.put(1218, BusinessJumpBridgeHandler.class);
        handlersById.put(194, CommonPageJumpBridgeHandler.class);
        handlersById.put(195, UIOprBridgeHandler.class);
        handlersById.put(196, ClientOprBridgeHandler.class);
        handlersById.put(1220, BusinessJumpBridgeHandler.class);
        handlersById.put(1221, BusinessJumpBridgeHandler.class);
        handlersById.put(1225, PayBridgeHandler.class);
        handlersById.put(1226, BusinessJumpBridgeHandler.class);
        handlersById.put(1227, CommonPageJumpBridgeHandler.class);
        handlersById.put(1228, BusinessJumpBridgeHandler.class);
        handlersById.put(1229, BusinessJumpBridgeHandler.class);
        handlersById.put(1230, CommonPageJumpBridgeHandler.class);
        handlersById.put(1231, CommonPageJumpBridgeHandler.class);
        handlersById.put(1232, PlaylistBridgeHandler.class);
        handlersById.put(210, UIOprBridgeHandler.class);
        handlersById.put(1235, BusinessJumpBridgeHandler.class);
        handlersById.put(211, CommonPageJumpBridgeHandler.class);
        handlersById.put(1236, PlaylistBridgeHandler.class);
        handlersById.put(213, CommonPageJumpBridgeHandler.class);
        handlersById.put(1238, BusinessJumpBridgeHandler.class);
        handlersById.put(214, CommonPageJumpBridgeHandler.class);
        handlersById.put(1239, BusinessJumpBridgeHandler.class);
        handlersById.put(1242, BusinessJumpBridgeHandler.class);
        handlersById.put(1243, CommonPageJumpBridgeHandler.class);
        handlersById.put(1244, AccountBridgeHandler.class);
        handlersById.put(1245, BusinessJumpBridgeHandler.class);
        handlersById.put(1246, NetworkBridgeHandler.class);
        handlersById.put(224, UIOprBridgeHandler.class);
        handlersById.put(1248, PlaylistBridgeHandler.class);
        handlersById.put(1250, BusinessJumpBridgeHandler.class);
        handlersById.put(1252, CommonPageJumpBridgeHandler.class);
        handlersById.put(1254, NetworkBridgeHandler.class);
        handlersById.put(231, ClientInfoBridgeHandler.class);
        // 1255 is the only id for H5FloatBridgeHandler. 1390 and 1550 are the only ids for
        // H5DialogBridgeHandler.
        handlersById.put(1255, H5FloatBridgeHandler.class);
        handlersById.put(232, UIOprBridgeHandler.class);
        handlersById.put(1256, CommonPageJumpBridgeHandler.class);
        handlersById.put(1257, UIOprBridgeHandler.class);
        handlersById.put(234, ClientOprBridgeHandler.class);
        handlersById.put(1258, BusinessJumpBridgeHandler.class);
        handlersById.put(236, UIOprBridgeHandler.class);
        handlersById.put(237, BusinessJumpBridgeHandler.class);
        handlersById.put(238, ClientInfoBridgeHandler.class);
        // 1263 uses the imported FileBridgeHandler, not the upload-package class written out in
        // full elsewhere. Swapping the two changes which class a call reaches without any compile
        // error.
        handlersById.put(1263, FileBridgeHandler.class);
        handlersById.put(240, DeviceInfoBridgeHandler.class);
        handlersById.put(241, CommonPageJumpBridgeHandler.class);
        handlersById.put(1265, TingMainBridgeHandler.class);
        handlersById.put(1267, NetworkBridgeHandler.class);
        handlersById.put(243, PayBridgeHandler.class);
        handlersById.put(1269, CommonPageJumpBridgeHandler.class);
        handlersById.put(245, CommonPageJumpBridgeHandler.class);
        handlersById.put(1271, FileBridgeHandler.class);
        handlersById.put(247, CommonPageJumpBridgeHandler.class);
        handlersById.put(248, ClientOprBridgeHandler.class);
        handlersById.put(250, ClientInfoBridgeHandler.class);
        handlersById.put(1274, CommonPageJumpBridgeHandler.class);
        handlersById.put(1275, ClientInfoBridgeHandler.class);
        handlersById.put(252, ClientInfoBridgeHandler.class);
        handlersById.put(1277, TingMainBridgeHandler.class);
        handlersById.put(1278, AccountBridgeHandler.class);
        handlersById.put(259, MusicEditBridgeHandler.class);
        handlersById.put(260, ClientInfoBridgeHandler.class);
        handlersById.put(261, ClientOprBridgeHandler.class);
        handlersById.put(262, ClientInfoBridgeHandler.class);
        handlersById.put(264, ClientOprBridgeHandler.class);
        handlersById.put(1288, ClientOprBridgeHandler.class);
        handlersById.put(267, NetworkBridgeHandler.class);
        handlersById.put(268, MusicEditBridgeHandler.class);
        handlersById.put(1293, AccountBridgeHandler.class);
        handlersById.put(269, ShareBridgeHandler.class);
        handlersById.put(270, ClientOprBridgeHandler.class);
        handlersById.put(272, CommonPageJumpBridgeHandler.class);
        handlersById.put(273, CommonPageJumpBridgeHandler.class);
        handlersById.put(274, ClientOprBridgeHandler.class);
        handlersById.put(276, ClientOprBridgeHandler.class);
        handlersById.put(277, ClientOprBridgeHandler.class);
        handlersById.put(278, ClientOprBridgeHandler.class);
        handlersById.put(1302, CommonPageJumpBridgeHandler.class);
        handlersById.put(1303, CommonPageJumpBridgeHandler.class);
        handlersById.put(1304, CommonPageJumpBridgeHandler.class);
        handlersById.put(1305, ClientOprBridgeHandler.class);
        handlersById.put(281, CommonPageJumpBridgeHandler.class);
        handlersById.put(1307, CommonPageJumpBridgeHandler.class);
        handlersById.put(284, CommonPageJumpBridgeHandler.class);
        handlersById.put(285, CommonPageJumpBridgeHandler.class);
        handlersById.put(1310, ClientInfoBridgeHandler.class);
        handlersById.put(1311, UIOprBridgeHandler.class);
        handlersById.put(287, CommonPageJumpBridgeHandler.class);
        handlersById.put(288, ClientOprBridgeHandler.class);
        handlersById.put(289, ClientOprBridgeHandler.class);
        handlersById.put(291, CommonPageJumpBridgeHandler.class);
        handlersById.put(292, CommonPageJumpBridgeHandler.class);
        handlersById.put(1317, ClientOprBridgeHandler.class);
        handlersById.put(293, CommonPageJumpBridgeHandler.class);
        handlersById.put(294, ShareBridgeHandler.class);
        handlersById.put(295, NetworkBridgeHandler.class);
        // 1319, 1320 and 1321 are consecutive and are the only ids that map to DataUsageHandler.
        handlersById.put(1319, DataUsageHandler.class);
        handlersById.put(296, CommonPageJumpBridgeHandler.class);
        handlersById.put(1320, DataUsageHandler.class);
        handlersById.put(297, CommonPageJumpBridgeHandler.class);
        handlersById.put(1321, DataUsageHandler.class);
        handlersById.put(1322, ClientInfoBridgeHandler.class);
        handlersById.put(298, ClientOprBridgeHandler.class);
        handlersById.put(1323, BusinessJumpBridgeHandler.class);
        handlersById.put(299, CommonPageJumpBridgeHandler.class);
        handlersById.put(1327, BusinessJumpBridgeHandler.class);
        handlersById.put(1328, MusicBridgeHandler.class);
        handlersById.put(1337, NetworkBridgeHandler.class);
        handlersById.put(1338, ClientInfoBridgeHandler.class);
        handlersById.put(1343, AccountBridgeHandler.class);
        handlersById.put(1344, AccountBridgeHandler.class);
        handlersById.put(1346, MusicBridgeHandler.class);
        // 1347 and 1464 both resolve to OfflinePkgHandler and are its only two entries.
        handlersById.put(1347, OfflinePkgHandler.class);
        handlersById.put(1348, DeviceInfoBridgeHandler.class);
        handlersById.put(324, MusicPhotoBridgeHandler.class);
        handlersById.put(1349, MusicBridgeHandler.class);
        handlersById.put(1352, MusicBridgeHandler.class);
        handlersById.put(1354, DeviceOprBridgeHandler.class);
        handlersById.put(1358, PlaylistBridgeHandler.class);
        handlersById.put(1359, BusinessJumpBridgeHandler.class);
        handlersById.put(1362, MusicBridgeHandler.class);
        handlersById.put(1364, UIOprBridgeHandler.class);
        handlersById.put(1365, PermissionBridgeHandler.class);
        handlersById.put(1366, AccountBridgeHandler.class);
        handlersById.put(1367, CommonPageJumpBridgeHandler.class);
        handlersById.put(1371, BusinessJumpBridgeHandler.class);
        handlersById.put(1372, UIOprBridgeHandler.class);
        handlersById.put(1374, BusinessJumpBridgeHandler.class);
        handlersById.put(1377, MusicBridgeHandler.class);
        handlersById.put(1378, AikMusicBridgeHandler.class);
        handlersById.put(1379, ClientOprBridgeHandler.class);
        // 1380 is the last entry for the upload-package FileBridgeHandler, well apart from that
        // class's other ids 1181 to 1185.
        handlersById.put(1380, com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.upload.FileBridgeHandler.class);
        handlersById.put(1384, ShareBridgeHandler.class);
        handlersById.put(1387, BusinessJumpBridgeHandler.class);
        handlersById.put(1390, H5DialogBridgeHandler.class);
        handlersById.put(1391, PlaylistBridgeHandler.class);
        handlersById.put(1392, PlaylistBridgeHandler.class);
        handlersById.put(1393, PlaylistBridgeHandler.class);
        handlersById.put(1396, CommonPageJumpBridgeHandler.class);
        handlersById.put(1400, PlaylistBridgeHandler.class);
        handlersById.put(1402, BusinessJumpBridgeHandler.class);
        handlersById.put(1403, OperationPlaylistBridgeHandler.class);
        handlersById.put(1407, CalendarBridgeHandler.class);
        handlersById.put(1408, InternalTestingHandler.class);
        handlersById.put(1409, CommonPageJumpBridgeHandler.class);
        handlersById.put(1412, WClientBridgeHandler.class);
        handlersById.put(1413, WClientBridgeHandler.class);
        handlersById.put(1414, BusinessJumpBridgeHandler.class);
        handlersById.put(1416, BusinessJumpBridgeHandler.class);
        handlersById.put(1418, BusinessJumpBridgeHandler.class);
        handlersById.put(1419, BusinessJumpBridgeHandler.class);
        handlersById.put(1420, BusinessJumpBridgeHandler.class);
        handlersById.put(1421, MusicBridgeHandler.class);
        handlersById.put(399, CommonPageJumpBridgeHandler.class);
        // 1426 and 1427 are the only ids for KGWbNortaTiaLiveBridgeHandler. 1429 after them
        // belongs to a different handler.
        handlersById.put(1426, KGWbNortaTiaLiveBridgeHandler.class);
        handlersById.put(1427, KGWbNortaTiaLiveBridgeHandler.class);
        handlersById.put(1429, EvvivoJumpperHandler.class);
        handlersById.put(1431, CommonPageJumpBridgeHandler.class);
        handlersById.put(1435, KWAuthBridgeHandler.class);
        handlersById.put(1436, BusinessJumpBridgeHandler.class);
        handlersById.put(1437, ClientInfoBridgeHandler.class);
        // 1445 is the only id for AbTestStateHandler, and 1456 is the only id for
        // TmeSecBridgeHandler.
        handlersById.put(1445, AbTestStateHandler.class);
        handlersById.put(1448, AikMusicBridgeHandler.class);
        handlersById.put(1452, BusinessJumpBridgeHandler.class);
        handlersById.put(1453, BusinessJumpBridgeHandler.class);
        handlersById.put(1454, BusinessJumpBridgeHandler.class);
        handlersById.put(1456, TmeSecBridgeHandler.class);
        handlersById.put(1457, ClientInfoBridgeHandler.class);
        handlersById.put(1458, BusinessJumpBridgeHandler.class);
        handlersById.put(1461, BusinessJumpBridgeHandler.class);
        handlersById.put(1464, OfflinePkgHandler.class);
        handlersById.put(1467, ColorBridgeHandler.class);
        handlersById.put(1469, FileBridgeHandler.class);
        handlersById.put(1472, NetworkBridgeHandler.class);
        handlersById.put(1475, FileBridgeHandler.class);
        handlersById.put(1476, AikMusicBridgeHandler.class);
        handlersById.put(1481, CommonPageJumpBridgeHandler.class);
        handlersById.put(1489, TingMainBridgeHandler.class);
        handlersById.put(1541, TingMainBridgeHandler.class);
        handlersById.put(1550, H5DialogBridgeHandler.class);
        // 1552 is the only id for LyricStateHandler, and 1563 the only id for CallStandbyHandler.
        handlersById.put(1552, LyricStateHandler.class);
        handlersById.put(1554, PlaylistBridgeHandler.class);
        handlersById.put(1556, PlaylistBridgeHandler.class);
        handlersById.put(1563, CallStandbyHandler.class);
        // AikMusicBridgeHandler takes 1565, 1566, 1571, 1573, 1575, 1578 and 1585 here, plus 1378,
        // 1448 and 1476 earlier. 1576 in the middle of this run goes to ClientOprBridgeHandler
        // instead.
        handlersById.put(1565, AikMusicBridgeHandler.class);
        handlersById.put(1566, AikMusicBridgeHandler.class);
        handlersById.put(1571, AikMusicBridgeHandler.class);
        handlersById.put(1573, AikMusicBridgeHandler.class);
        handlersById.put(1575, AikMusicBridgeHandler.class);
        handlersById.put(1576, ClientOprBridgeHandler.class);
        handlersById.put(1578, AikMusicBridgeHandler.class);
        handlersById.put(1581, BusinessJumpBridgeHandler.class);
        handlersById.put(1585, AikMusicBridgeHandler.class);
        handlersById.put(1587, BusinessJumpBridgeHandler.class);
        handlersById.put(1588, BusinessJumpBridgeHandler.class);
        // The three-digit ids from 602 to 990 run in rising order through this section, with one
        // seven-digit entry placed in the middle of them.
        handlersById.put(602, UIOprBridgeHandler.class);
        handlersById.put(610, ShareBridgeHandler.class);
        handlersById.put(629, ShareBridgeHandler.class);
        handlersById.put(709, ShareBridgeHandler.class);
        handlersById.put(710, ClientOprBridgeHandler.class);
        handlersById.put(711, ClientOprBridgeHandler.class);
        handlersById.put(717, ClientInfoBridgeHandler.class);
        handlersById.put(719, BusinessJumpBridgeHandler.class);
        handlersById.put(720, BusinessJumpBridgeHandler.class);
        handlersById.put(721, PlaylistBridgeHandler.class);
        handlersById.put(722, ClientOprBridgeHandler.class);
        handlersById.put(725, BusinessJumpBridgeHandler.class);
        handlersById.put(728, BusinessJumpBridgeHandler.class);
        handlersById.put(729, MusicBridgeHandler.class);
        handlersById.put(733, ClientOprBridgeHandler.class);
        handlersById.put(739, UIOprBridgeHandler.class);
        handlersById.put(740, DeviceInfoBridgeHandler.class);
        handlersById.put(743, BusinessJumpBridgeHandler.class);
        // 750 resolves to the imported FileBridgeHandler, as do 768, 769, 812, 879, 887, 891 and
        // 892 below it.
        handlersById.put(750, FileBridgeHandler.class);
        handlersById.put(751, UIOprBridgeHandler.class);
        handlersById.put(756, BusinessJumpBridgeHandler.class);
        handlersById.put(757, NetworkBridgeHandler.class);
        handlersById.put(758, UIOprBridgeHandler.class);
        handlersById.put(759, BusinessJumpBridgeHandler.class);
        handlersById.put(760, PlaylistBridgeHandler.class);
        handlersById.put(764, NetworkBridgeHandler.class);
        handlersById.put(767, DeviceInfoBridgeHandler.class);
        handlersById.put(768, FileBridgeHandler.class);
        handlersById.put(769, FileBridgeHandler.class);
        handlersById.put(770, BusinessJumpBridgeHandler.class);
        handlersById.put(771, BusinessJumpBridgeHandler.class);
        handlersById.put(773, AccountBridgeHandler.class);
        handlersById.put(774, ClientInfoBridgeHandler.class);
        handlersById.put(775, ClientInfoBridgeHandler.class);
        handlersById.put(776, PlaylistBridgeHandler.class);
        handlersById.put(777, BusinessJumpBridgeHandler.class);
        handlersById.put(778, ClientOprBridgeHandler.class);
        handlersById.put(780, BusinessJumpBridgeHandler.class);
        handlersById.put(782, BusinessJumpBridgeHandler.class);
        handlersById.put(786, AccountBridgeHandler.class);
        handlersById.put(787, ClientOprBridgeHandler.class);
        handlersById.put(788, ClientInfoBridgeHandler.class);
        handlersById.put(789, BusinessJumpBridgeHandler.class);
        handlersById.put(794, ClientOprBridgeHandler.class);
        handlersById.put(795, ClientInfoBridgeHandler.class);
        handlersById.put(796, BusinessJumpBridgeHandler.class);
        // 1120014 is the only id in its range and differs from 1110014 (CylevelBridgeHandler, below)
        // by a single digit. A slip between them silently routes to a different handler instead of
        // failing.
        handlersById.put(1120014, H5SseCommandHandler.class);
        // 803 continues the three-digit sequence after the lone seven-digit entry above it.
        handlersById.put(803, ShareBridgeHandler.class);
        handlersById.put(807, AccountBridgeHandler.class);
        handlersById.put(811, ClientOprBridgeHandler.class);
        handlersById.put(812, FileBridgeHandler.class);
        handlersById.put(814, BusinessJumpBridgeHandler.class);
        handlersById.put(817, UIOprBridgeHandler.class);
        handlersById.put(818, BusinessJumpBridgeHandler.class);
        handlersById.put(819, BusinessJumpBridgeHandler.class);
        handlersById.put(821, ClientOprBridgeHandler.class);
        handlersById.put(827, AccountBridgeHandler.class);
        handlersById.put(828, ClientOprBridgeHandler.class);
        handlersById.put(831, AccountBridgeHandler.class);
        handlersById.put(832, AccountBridgeHandler.class);
        handlersById.put(834, ClientOprBridgeHandler.class);
        handlersById.put(835, PlaylistBridgeHandler.class);
        handlersById.put(838, ClientOprBridgeHandler.class);
        handlersById.put(840, PlaylistBridgeHandler.class);
        handlersById.put(841, PlaylistBridgeHandler.class);
        handlersById.put(842, PlaylistBridgeHandler.class);
        handlersById.put(843, BusinessJumpBridgeHandler.class);
        handlersById.put(844, ClientOprBridgeHandler.class);
        handlersById.put(845, ClientOprBridgeHandler.class);
        handlersById.put(846, PlaylistBridgeHandler.class);
        handlersById.put(847, ClientOprBridgeHandler.class);
        handlersById.put(857, ClientOprBridgeHandler.class);
        handlersById.put(860, ClientOprBridgeHandler.class);
        handlersById.put(861, ClientOprBridgeHandler.class);
        handlersById.put(862, ClientOprBridgeHandler.class);
        handlersById.put(864, ClientOprBridgeHandler.class);
        handlersById.put(865, ClientOprBridgeHandler.class);
        handlersById.put(866, CommonPageJumpBridgeHandler.class);
        handlersById.put(867, PlaylistBridgeHandler.class);
        // 868 to 872 are five consecutive ids that all resolve to MusicBridgeHandler, so a lookup
        // of any one of them gets the same Class object.
        handlersById.put(868, MusicBridgeHandler.class);
        handlersById.put(869, MusicBridgeHandler.class);
        handlersById.put(870, MusicBridgeHandler.class);
        handlersById.put(871, MusicBridgeHandler.class);
        handlersById.put(872, MusicBridgeHandler.class);
        handlersById.put(873, BusinessJumpBridgeHandler.class);
        handlersById.put(876, UIOprBridgeHandler.class);
        handlersById.put(878, CommonPageJumpBridgeHandler.class);
        handlersById.put(879, FileBridgeHandler.class);
        handlersById.put(887, FileBridgeHandler.class);
        handlersById.put(891, FileBridgeHandler.class);
        handlersById.put(892, FileBridgeHandler.class);
        handlersById.put(893, BusinessJumpBridgeHandler.class);
        handlersById.put(894, ClientInfoBridgeHandler.class);
        handlersById.put(908, ClientOprBridgeHandler.class);
        handlersById.put(909, BusinessJumpBridgeHandler.class);
        handlersById.put(915, BusinessJumpBridgeHandler.class);
        handlersById.put(916, PayBridgeHandler.class);
        handlersById.put(923, BusinessJumpBridgeHandler.class);
        handlersById.put(926, PlaylistBridgeHandler.class);
        handlersById.put(927, ClientOprBridgeHandler.class);
        handlersById.put(933, ClientOprBridgeHandler.class);
        handlersById.put(935, ClientInfoBridgeHandler.class);
        handlersById.put(985, BusinessJumpBridgeHandler.class);
        // 990 is the highest three-digit id in the map. Any id from 991 to 999 has no entry and
        // looks up as null.
        handlersById.put(990, PlaylistBridgeHandler.class);
        // The seven-digit 11100xx ids are split across two runs, this one and the one at the top
        // of the block. A new id in that range has to be checked against both runs. The range does
        // not all go to Cylevel handlers: 1110001, 1110002 and 1110005 go to ClientOprBridgeHandler
        // and 1110004 to ClientInfoBridgeHandler. 1110003 goes to CylevelDownloadHandler, and
        // 1110024 above goes to VmUrlPlayerBridgeHandler. Gaps such as 1110008, 1110009, 1110038,
        // 1110041 and 1110047 have no entry and look up as null.
        handlersById.put(1110001, ClientOprBridgeHandler.class);
        handlersById.put(1110002, ClientOprBridgeHandler.class);
        handlersById.put(1110003, CylevelDownloadHandler.class);
        handlersById.put(1110004, ClientInfoBridgeHandler.class);
        handlersById.put(1110005, ClientOprBridgeHandler.class);
        // 1110006 and 1110007 resume the Cylevel mapping after 1110005, which goes to
        // ClientOprBridgeHandler. So getHandlersById().get(1110005) and get(1110006) return
        // different classes.
        handlersById.put(1110006, CylevelBridgeHandler.class);
        handlersById.put(1110007, CylevelBridgeHandler.class);
        handlersById.put(1110010, CylevelBridgeHandler.class);
        handlersById.put(1110011, CylevelBridgeHandler.class);
        handlersById.put(1110012, CylevelBridgeHandler.class);
        handlersById.put(1110013, CylevelBridgeHandler.class);
        handlersById.put(1110014, CylevelBridgeHandler.class);
        // 1110015 is the last id of this run. The next id, 1110016, is at the start of the second
        // run near the top of the block, so the range reads in order only when both runs are taken
        // together.
        handlersById.put(1110015, CylevelBridgeHandler.class);
    }

    @Override // com.zaltatro.common.webbridge.IWebBridgeFinder
    public HashMap<String, Class> getHandlersByName() {
        // The static field is read into a local before the hook check. That local is what comes
        // back whenever the hook is off or declines.
        HashMap<String, Class> hashMap = handlersByName;
        // When switches2 is null the proxy call is skipped entirely, and the method is a plain
        // return of the static map.
        if (SwordSwitches.switches2 != null) {
            // The long argument is a fixed key passed together with this. getHandlersById passes a
            // different key, so keep each key with its own method when editing.
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 113438676376083L);
            // When isSupported is false, the proxy result is ignored and control falls through to
            // return the static map.
            if (proxy0Arg.isSupported) {
                // The result is cast to a raw HashMap. Whatever object the hook supplies must be a
                // HashMap, or the cast throws ClassCastException at this line.
                return (HashMap) proxy0Arg.result;
            }
        }
        // Returns the shared static instance itself, not a copy. A put or remove made by a caller
        // on the returned map is seen by every later caller and every instance of this class.
        return hashMap;
    }

    @Override // com.zaltatro.common.webbridge.IWebBridgeFinder
    public HashMap<Integer, Class> getHandlersById() {
        // Same pattern as getHandlersByName, but over the id map filled by the static block above.
        // When the hook is off, this is the map holding the ids listed there.
        HashMap<Integer, Class> hashMap = handlersById;
        // With switches2 null, no proxy call is made and the static id map is returned directly.
        if (SwordSwitches.switches2 != null) {
            // The key here differs from the one in getHandlersByName, and the two calls are
            // otherwise identical. Copying one method to write the other requires changing the key
            // too.
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 113434381408786L);
            if (proxy0Arg.isSupported) {
                // When the hook answers, its object replaces the id map for this call only. The
                // static handlersById is left untouched, and later calls check the hook again.
                return (HashMap) proxy0Arg.result;
            }
        }
        // Example of use: getHandlersById().get(1069) yields AccountBridgeHandler.class, and
        // get(1110008) yields null because that id has no entry.
        return hashMap;
    }
}
