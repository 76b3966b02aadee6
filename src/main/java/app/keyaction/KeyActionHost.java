/*
 * Subclasses fill the shared key-action map in registerActions by calling addProvider once per
 * provider.
 */
package app.keyaction;

import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.framework.router.provider.IKeyActionsProvider;

import java.util.HashMap;
import java.util.Map;

public abstract class KeyActionHost {

    private Map<String, Object> keyActions = new HashMap<>();

    public abstract void registerActions();

    protected void addProvider(IKeyActionsProvider provider){
        ErrorReporter.checkNotNull(provider);

        Map<String, Object> keyActions = provider.getKeyActions();
        // putAll lets a later provider overwrite an earlier provider's entry for the same key.
        this.keyActions.putAll(keyActions);
    }
}
