/*
 * Maps each module constant to the string name it carries.
 */
package app.bridge.modules

enum class ModuleName(val moduleName: String) {
    TING("Ting"),
    TING_PLAYER("Ting_Player"),
    FANXING("Fanxing"),
    FANXING_PLAYER("Fanxing_Player"),
    KTV("Ktv"),
    NETWORK("Network");
}
