/*
 * Returns a new empty HashMap on each call, so merging it adds no key actions.
 */
package app.keyaction;

import com.zaltatro.framework.router.provider.IKeyActionsProvider;

import java.util.HashMap;
import java.util.Map;

public class EmptyKeyActionsProvider implements IKeyActionsProvider {

    @Override
    public Map<String, Object> getKeyActions() {
        return new HashMap<>();
    }
}
