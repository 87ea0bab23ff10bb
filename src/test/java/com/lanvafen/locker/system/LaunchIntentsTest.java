package com.lanvafen.locker.system;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Rules of the drawer's calculator and clock lookups. */
@RunWith(RobolectricTestRunner.class)
public class LaunchIntentsTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clockAndCalculatorAreTheFirstMatchingSystemPackages() throws Exception {
        int system = ApplicationInfo.FLAG_SYSTEM;
        List<PackageInfo> packages = new ArrayList<>(Arrays.asList(
                TestHost.install("com.vendor.clockwidget", system, true),
                TestHost.install("com.android.deskclock", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, true),
                TestHost.install("com.example.clock", 0, true),
                TestHost.install("com.android.calculator2", system, true)));

        // Only system or updated system packages are kept, and never on the main thread.
        try {
            LaunchIntents.getSystemPackages(app);
            fail("must refuse the main thread");
        } catch (IllegalThreadStateException expected) {
        }
        List<String> kept = new ArrayList<>();
        FutureTask<List<PackageInfo>> lookup = new FutureTask<>(() -> LaunchIntents.getSystemPackages(app));
        new Thread(lookup).start();
        for (PackageInfo p : lookup.get()) {
            kept.add(p.packageName);
        }
        assertTrue(kept.containsAll(Arrays.asList("com.vendor.clockwidget", "com.android.deskclock",
                "com.android.calculator2")));
        assertFalse(kept.contains("com.example.clock"));

        // Widgets are skipped; the first match in list order wins.
        assertEquals("com.android.deskclock",
                LaunchIntents.findClockIntent(app, packages).getComponent().getPackageName());
        assertEquals("com.android.calculator2",
                LaunchIntents.findCalculatorIntent(app, packages).getComponent().getPackageName());
        // A first match without a launcher activity gives nothing, even with a later one.
        packages.add(0, TestHost.install("com.vendor.clock", system, false));
        assertNull(LaunchIntents.findClockIntent(app, packages));
        assertNull(LaunchIntents.findCalculatorIntent(app, packages.subList(0, 3)));
    }

}
