/*
 * Answers IBridge queries with the module id set through withModuleId, and with the push
 * notification manager singleton when the IBaseExecuteMessage implementation is requested.
 */
package app.msgcenter.bridge;

import com.zaltatro.common.msgcenter.IBaseExecuteMessage;
import com.zaltatro.common.msgcenter.IBridge;

public class ExecuteMessageBridge implements IBridge {
    private int moduleId;

    @Override
    public int getModuleId() {
        return moduleId;
    }
    /**
     * Returns this, so the id can be set in the same expression that creates the bridge.
     */
    public ExecuteMessageBridge withModuleId(int moduleId){
        this.moduleId = moduleId;
        return this;
    }

    @Override
    public <T> T getImplementation(Class cls) {
        // Any other requested type yields null, so callers must check the result.
        if (cls == IBaseExecuteMessage.class) {
            return (T) PushNotificationManager.getInstance();
        }
        return null;
    }
}
