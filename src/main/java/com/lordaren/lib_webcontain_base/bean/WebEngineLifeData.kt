package com.lordaren.lib_webcontain_base.bean

/**
 * A web engine's page-load state as WebEngineWrapper sends it to the main side (Gson JSON under
 * "life_cycle_remote"): the page url, the state (load_start / load_progress / load_finished /
 * load_err), and the engine's message and error code.
 */
class WebEngineLifeData(var url: String) {
    var lifeState: String = ""
    var msg: String = ""
    var errCode: Int = 0
}
