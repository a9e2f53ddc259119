package org.zenlevik.testrunner;

import java.io.PrintWriter;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.discovery.DiscoverySelectors;
import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.LauncherDiscoveryRequest;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.junit.platform.reporting.legacy.xml.LegacyXmlReportGeneratingListener;
import org.osgi.framework.Bundle;
import org.osgi.framework.wiring.BundleWiring;

/**
 * Runs the JUnit 5 tests of one bundle inside the running OSGi framework.
 * Arguments: -testBundle BSN [-testClasses a.B,c.D] [-reportDir DIR]; without -testClasses every *Test class of the bundle runs.
 */
final class TestRunner {
    private TestRunner() {
    }

    static int run(String[] args) throws Exception {
        String bundleName = null;
        String classes = null;
        String reportDir = "target/test-reports";
        for (int i = 0; i + 1 < args.length; i++) {
            switch (args[i]) {
                case "-testBundle" -> bundleName = args[++i];
                case "-testClasses" -> classes = args[++i];
                case "-reportDir" -> reportDir = args[++i];
                default -> { }
            }
        }
        if (bundleName == null) {
            System.out.println("usage: -testBundle BSN [-testClasses a.B,c.D] [-reportDir DIR]");
            return 2;
        }
        Bundle bundle = Platform.getBundle(bundleName);
        if (bundle == null) {
            System.out.println("test bundle not found: " + bundleName);
            return 2;
        }
        List<String> names = new ArrayList<>();
        if (classes != null) {
            Collections.addAll(names, classes.split(","));
        } else {
            var e = bundle.findEntries("/", "*Test.class", true);
            while (e != null && e.hasMoreElements()) {
                URL u = e.nextElement();
                String p = u.getPath().substring(1);
                if (!p.contains("$")) {
                    names.add(p.substring(0, p.length() - ".class".length()).replace('/', '.'));
                }
            }
        }
        LauncherDiscoveryRequestBuilder request = LauncherDiscoveryRequestBuilder.request();
        for (String n : names) {
            request.selectors(DiscoverySelectors.selectClass(bundle.loadClass(n.trim())));
        }
        LauncherDiscoveryRequest discovery = request.build();
        // no ServiceLoader look-ups inside OSGi: register the Jupiter engine by hand
        LauncherConfig config = LauncherConfig.builder()
                .enableTestEngineAutoRegistration(false)
                .enableLauncherSessionListenerAutoRegistration(false)
                .enableLauncherDiscoveryListenerAutoRegistration(false)
                .enablePostDiscoveryFilterAutoRegistration(false)
                .enableTestExecutionListenerAutoRegistration(false)
                .addTestEngines(new JupiterTestEngine())
                .build();
        Launcher launcher = LauncherFactory.create(config);
        SummaryGeneratingListener summary = new SummaryGeneratingListener();
        PrintWriter out = new PrintWriter(System.out, true);
        LegacyXmlReportGeneratingListener xml = new LegacyXmlReportGeneratingListener(Path.of(reportDir), out);
        Thread t = Thread.currentThread();
        ClassLoader old = t.getContextClassLoader();
        t.setContextClassLoader(bundle.adapt(BundleWiring.class).getClassLoader());
        try {
            launcher.execute(discovery, summary, xml);
        } finally {
            t.setContextClassLoader(old);
        }
        TestExecutionSummary s = summary.getSummary();
        s.printFailuresTo(out, 20);
        s.printTo(out);
        long failed = s.getTotalFailureCount();
        long passed = s.getTestsSucceededCount();
        long skipped = s.getTestsSkippedCount() + s.getTestsAbortedCount();   // aborted = failed assumption
        out.println(passed + " passed, " + failed + " failed" + (skipped > 0 ? ", " + skipped + " skipped" : ""));
        return failed == 0 && s.getTestsFoundCount() > 0 ? 0 : 1;
    }
}
