/*
 * Registers one provider that returns an empty key-action map.
 */
package app.keyaction;

public class DefaultKeyActionHost extends KeyActionHost {

    @Override
    public void registerActions() {
        addProvider(new EmptyKeyActionsProvider());
    }
}
