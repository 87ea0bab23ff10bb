/*
 * Runs the installed default uncaught-exception handler directly on a made-up thread and
 * exception, with a SecurityManager that turns the process exit into a SecurityException so the
 * test survives it. It then checks that the exit status was 0, that a .txt file in the log dir
 * holds the exception's message, and that MainActivity was started again in a new task.
 */
package com.lanvafen.locker.common;

import android.app.Application;
import android.content.Intent;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J21: an uncaught exception is written under the log dir and MainActivity is started again. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest extends AppTestCase {

    /** Lets everything through but the process ending, which it turns into an exception. */
    private static final class NoExit extends SecurityManager {
        /**
         * Both permission checks are left empty so every other operation, such as writing the log
         * file or restoring the manager at 254, still goes through.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // The status is carried in the message so the test can assert it was "exit 0".
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void uncaughtExceptionIsLoggedAndTheAppRelaunched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // App's start-up work installs the handler.
        TestHost.await(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler, 10000);
        // Read only after the await above has seen a CrashHandler installed.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            // The thread is never started; it only names the thread the exception is reported for.
            handler.uncaughtException(new Thread("worker"), new IllegalStateException("disk on fire"));
            // Reached only if the handler returns without asking to exit.
            fail("the handler must end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so later tests run under the previous manager even when an
            // assertion here fails.
            System.setSecurityManager(previous);
        }

        boolean logged = false;
        // Any file counts if its name ends in .txt and its text holds the message; the substring
        // matches both simple and fully qualified class names.
        for (File log : new File(StoragePaths.getLogDir()).listFiles()) {
            String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            logged |= log.getName().endsWith(".txt") && text.contains("IllegalStateException: disk on fire");
        }
        assertTrue(logged);
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // Starting an activity from outside an activity context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
