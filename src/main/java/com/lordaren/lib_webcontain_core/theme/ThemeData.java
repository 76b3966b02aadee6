package com.lordaren.lib_webcontain_core.theme;

/** The host's theme for the web container (LibWebContainEnv.getThemeData); no host supplies one yet and no value of it is read. */
public class ThemeData {
}
