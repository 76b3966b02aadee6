/*
 * An IxvaTo plugin named TestPerfPlugin whose enable returns null and whose lifecycle and config
 * callbacks do nothing; IxvaToHelper adds it only when performance reporting is on.
 */
package app.ixvato;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordaren.ixvato.lib.base.plugin.Plugin;

import java.util.List;

import org.json.JSONObject;

public class TestPerfPlugin extends Plugin {


    @Nullable
    @Override
    public List<String> enable() {
        return null;
    }

    @Override
    public void disable() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void updateConfig(@Nullable JSONObject config) {
    }

    @NonNull
    @Override
    public String pluginName() {
        return "TestPerfPlugin";
    }


}
