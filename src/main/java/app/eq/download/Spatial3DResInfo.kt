/*
 * Describes a resource made of seven fixed files in one directory, four .pag and three .png.
 * setBasePath turns the directory into seven absolute paths, and isAvailable is true only when
 * every one of them exists. setBasePath has to run first: until then each path is null and the
 * check fails. Both methods are first offered to SwordProxy when SwordSwitches.switches2 is
 * non-null.
 */
package app.eq.download

import app.logging.Logger2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class Spatial3DResInfo : BaseResInfo() {
    private var ballPagBgFile: String? = null

    private var ballPagCenterFile: String? = null

    private var ballPagTopFile: String? = null

    private var ballBgFile: String? = null

    private var bandPagCenterFile: String? = null

    private var bandPagFgFile: String? = null

    private var bandBgFile: String? = null


    override fun setBasePath(basePath: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(basePath, this, 139844135705111L).isSupported) {
            return
        }
        // Each call recomputes all seven paths. For example, "/data/eq3d" sets ballBgFile to
        // "/data/eq3d/eqimg_3d_1.png".
        this.ballPagBgFile = resolvePath(basePath, "a_bg_bmp.pag")
        this.ballPagCenterFile = resolvePath(basePath, "a_mid_bmp.pag")
        this.ballPagTopFile = resolvePath(basePath, "a_fg_bmp.pag")
        this.bandPagCenterFile = resolvePath(basePath, "b_mid.png")
        this.bandPagFgFile = resolvePath(basePath, "b_fg_bmp.pag")
        this.ballBgFile = resolvePath(basePath, "eqimg_3d_1.png")
        this.bandBgFile = resolvePath(basePath, "eqimg_3d_2.png")
    }

    override fun isAvailable(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 139848430672912L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // A HashSet drops duplicates and keeps null, which isMissing treats as missing. Its
        // iteration order differs from insertion order, so which absent file gets logged first is
        // not fixed.
        val filePathSet: MutableSet<String?> = HashSet()
        filePathSet.add(ballPagBgFile)
        filePathSet.add(ballPagCenterFile)
        filePathSet.add(ballPagTopFile)
        filePathSet.add(bandPagCenterFile)
        filePathSet.add(bandPagFgFile)
        filePathSet.add(ballBgFile)
        filePathSet.add(bandBgFile)

        for (filePath in filePathSet) {
            if (this.isMissing(filePath)) {
                Logger2.log("eq_res_download", "Spatial3DResInfo 不合法， 文件不存在: $filePath")
                // Returns at the first missing file, so one path is logged per failing call.
                return false
            }
        }
        return true
    }


    override fun toString(): String {
        return "Spatial3DResInfo(ballPagBgFile=$ballPagBgFile, ballPagCenterFile=$ballPagCenterFile, ballPagTopFile=$ballPagTopFile, ballBgFile=$ballBgFile, bandPagCenterFile=$bandPagCenterFile, bandPagFgFile=$bandPagFgFile, bandBgFile=$bandBgFile)"
    }
}
