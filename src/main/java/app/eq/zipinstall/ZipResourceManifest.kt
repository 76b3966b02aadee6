/*
 * Holds a manifest version and its file map, compared by value so that manifests with an equal
 * version and equal entries are equal.
 */
package app.eq.zipinstall

//region manifest
class ZipResourceManifest(
    val version: Int,
    // key: 资源相对路径
    val files: Map<String, String>
) {
    /**
     * Map equality ignores entry order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZipResourceManifest) return false
        if (version != other.version) return false
        if (files != other.files) return false
        return true
    }

    override fun hashCode(): Int {
        var result = version
        result = 31 * result + files.hashCode()
        return result
    }

    override fun toString(): String = "ZipResourceManifest(version=$version, files=$files)"
}

//endregion
