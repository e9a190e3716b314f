package stub;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** Starts the stub servers before Robolectric creates the Application, whose onCreate already calls them. */
public final class StubsLifecycle implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        StubServer.start();
    }
}
