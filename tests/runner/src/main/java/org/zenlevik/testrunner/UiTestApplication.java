package org.zenlevik.testrunner;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.testing.TestableObject;

/** Starts org.eclipse.ui.ide.workbench and runs the tests (off the UI thread) once the workbench is up, then closes it. */
public class UiTestApplication implements IApplication {
    @Override
    public Object start(IApplicationContext context) throws Exception {
        String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
        int[] rc = {1};
        TestableObject testable = PlatformUI.getTestableObject();
        testable.setTestHarness(() -> {
            testable.testingStarting();
            try {
                rc[0] = TestRunner.run(args);
                org.eclipse.core.resources.ResourcesPlugin.getWorkspace().save(true, null);
            } catch (Throwable e) {
                e.printStackTrace();
                rc[0] = 1;
            } finally {
                testable.testingFinished();   // closes the workbench
            }
        });
        IExtension ext = Platform.getExtensionRegistry().getExtension(Platform.PI_RUNTIME, Platform.PT_APPLICATIONS, "org.eclipse.ui.ide.workbench");
        IConfigurationElement run = ext.getConfigurationElements()[0].getChildren("run")[0];
        IApplication workbench = (IApplication) run.createExecutableExtension("class");
        workbench.start(context);
        return rc[0] == 0 ? IApplication.EXIT_OK : Integer.valueOf(rc[0]);
    }

    @Override
    public void stop() {
    }
}
