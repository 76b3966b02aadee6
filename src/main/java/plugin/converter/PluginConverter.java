/*
 * Converts a module name string to its PluginModule constant by a linear search over the enum
 * values, and converts a PluginModule to the matching Plugin constant. Unknown names throw
 * IllegalArgumentException. Modules without a Plugin mapping are first reported through
 * ErrorReporter and then also throw.
 */
package plugin.converter;

import com.zaltatro.common.utils.ErrorReporter;

import net.jaltador.small.Plugin;

/**
 * 将模块名称转换成PluginModule，并将PluginModule转换成small里的Plugin
 */
public class PluginConverter
{
	/**
	 * Matching uses equals on the stored name, so it is case-sensitive: "moduleH5" returns H5, but
	 * "moduleh5" throws. A null name never matches, so it throws too.
	 */
	public static PluginModule fromName(String moduleName)
	{
		for (PluginModule module : PluginModule.values())
		{
			if (module.getModuleName().equals(moduleName))
			{
				return module;
			}
		}
		throw new IllegalArgumentException(
				"PluginConverter--convertRouterPlugin,no plugin\t" + moduleName);
	}

	public static Plugin toPlugin(PluginModule module)
	{
		Plugin plugin = null;
		// A null module makes the switch itself throw NullPointerException.
		switch (module)
		{
		case Comm:
		{
			ErrorReporter.reportInvalidState();
			throw new IllegalArgumentException();
		}
		case Ringtone:
		{
			plugin = Plugin.MODULERINGTONE;
		}
			break;
		case Priribex:
		{
			plugin = Plugin.ANDROIDKUQUN;
		}
			break;
		case LyricMaker:
		{
			plugin = Plugin.ANDROIDLYRICMAKER;
		}
			break;
		case H5:
		{
			plugin = Plugin.ANDROIDH5;
		}
			break;
		case VoiceHelper:
		{
			plugin = Plugin.ANDROIDVOICEHELPER;
		}
			break;
			case Fanxing:
			{
				plugin = Plugin.ANDROIDFANXING;
			}
			break;
			case Fanxing2:
			{
				plugin = Plugin.ANDROIDFANXING2;
			}
			break;
		// This branch handles FanxingMedia, Tag, CUPID, SV and DebugTools, none of which has a
		// Plugin constant.
		default:
		{
			ErrorReporter.reportError("not support now");
			throw new IllegalArgumentException();
		}
		}

		return plugin;
	}
}
