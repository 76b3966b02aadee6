/*
 * Lists the plugin modules. Each one carries a priority and the exact name string that
 * PluginConverter.fromName matches. Comm is the only entry whose priority is not 0; its priority
 * is -20.
 */
package plugin.converter;

public enum PluginModule
{
    Comm(-20, "common"),
    Ringtone(0, "moduleringtone"),
    Priribex(0, "moduleTingPriribex"),
    LyricMaker(0, "moduleLyricMaker"),
    H5(0, "moduleH5"),
    VoiceHelper(0, "moduleVoiceHelper"),
    Fanxing(0, "moduleFanxing"),
    Fanxing2(0, "moduleFanxing2"),
    FanxingMedia(0, "moduleFanxingMedia"),
    Tag(0, "moduleTag"),
	CUPID(0, "moduleCupid"),
    SV(0,"welvaNix"),
	DebugTools(0,"debugtools");

    // 优先级
    private int priority;

    /**
     * This name is the lookup key, so renaming it changes which strings fromName accepts.
     */
    public String getModuleName()
    {
        return moduleName;
    }

    // 模块名称
    private String moduleName;

    PluginModule(int priority, String moduleName)
    {
        this.priority = priority;
        this.moduleName = moduleName;
    }
}
