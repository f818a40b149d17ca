/*
 * Runs RarLauncher in a child JVM against the RAR named by the rar system property. From the
 * child's printed output it checks that the pooled scripting environment answers scripts and is
 * reset between uses.
 */
package de.bridetra.metering.izar.csi.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RarLauncherIT {

    @Test
    public void poolHandsOutResetEnvironments() throws Exception {
        String payara = null;
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            // The last class path entry containing payara-embedded-all is kept; besides it, the
            // child gets only the classes RarLauncher was loaded from.
            if (entry.contains("payara-embedded-all")) {
                payara = entry;
            }
        }
        String classPath = RarLauncher.class.getProtectionDomain().getCodeSource().getLocation().getPath()
                + File.pathSeparator + payara;
        // The --add-opens flag allows the reflective access to jdk.internal.loader that
        // NativeLibraries needs on Java 17.
        Process launcher = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--add-opens=java.base/jdk.internal.loader=ALL-UNNAMED", "-cp", classPath, RarLauncher.class.getName(),
                System.getProperty("rar"), "x = 41 return x + 1", "return tostring(x)")
                .redirectErrorStream(true).start();

        List<String> answers = new ArrayList<String>();
        StringBuilder output = new StringBuilder();
        // The output is read to its end before waiting, so the child never blocks on a full pipe;
        // the collected text then serves as the assertion message.
        try (Scanner lines = new Scanner(launcher.getInputStream())) {
            while (lines.hasNextLine()) {
                String line = lines.nextLine();
                output.append(line).append('\n');
                if (line.startsWith("answer: ")) {
                    answers.add(line.substring("answer: ".length()));
                }
            }
        }
        assertTrue(launcher.waitFor(5, TimeUnit.MINUTES));
        // RarLauncher exits with 0 only when every chunk ran, and with 1 when anything threw. The
        // first chunk sets the global x to 41 and returns 42.
        assertEquals(output.toString(), 0, launcher.exitValue());
        assertTrue(output.toString(), output.toString().contains("CSI version: stand-in 1.0 (Lua 5.4)"));
        // the pool holds one connection: the global set before close() is gone after the cleanup
        assertEquals(output.toString(), "[42, nil]", answers.toString());
    }
}
