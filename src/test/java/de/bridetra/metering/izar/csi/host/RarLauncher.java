package de.bridetra.metering.izar.csi.host;

import java.io.File;
import java.util.Arrays;

import javax.naming.InitialContext;

import org.glassfish.embeddable.CommandResult;
import org.glassfish.embeddable.GlassFish;
import org.glassfish.embeddable.GlassFishProperties;
import org.glassfish.embeddable.GlassFishRuntime;

/**
 * Does the server's part for the CSI resource adapter and no more: boots Payara embedded, deploys
 * the RAR, creates a connection pool of one and its resource, and runs each Lua chunk given on the
 * command line in a scripting environment taken from the pool, handed back after each chunk.
 * Only Payara is on this class path: the adapter's classes are reached through the RAR's loader.
 * Usage: RarLauncher path/to/izar-csi.rar chunk...
 */
public class RarLauncher {

    private static final String POOL = "csi-pool";
    private static final String RESOURCE = "csi/ScriptingEnvironmentPool";

    public static void main(String[] args) throws Exception {
        GlassFishProperties properties = new GlassFishProperties();
        properties.setPort("http-listener", 28080);
        properties.setPort("https-listener", 28181);
        GlassFish glassFish = GlassFishRuntime.bootstrap().newGlassFish(properties);
        int status = 1;
        try {
            glassFish.start();
            String name = glassFish.getDeployer().deploy(new File(args[0]), "--name", "izar-csi");
            if (name == null) {
                throw new IllegalStateException("deployment of " + args[0] + " failed");
            }
            run(glassFish, "create-connector-connection-pool", "--raname", name, "--connectiondefinition",
                    "de.bridetra.metering.izar.csi.ScriptingEnvironmentPool", "--steadypoolsize", "1", "--maxpoolsize", "1", POOL);
            run(glassFish, "create-connector-resource", "--poolname", POOL, RESOURCE);

            Object pool = new InitialContext().lookup(RESOURCE);
            for (int i = 1; i < args.length; i++) {
                Object environment = invoke(pool, "getScriptingEnvironment");
                if (i == 1) {
                    System.out.println("CSI version: " + invoke(environment, "getCsiVersion"));
                }
                System.out.println("answer: " + invoke(environment, "call", args[i]));
                invoke(environment, "close");
            }
            status = 0;
        } finally {
            glassFish.dispose();
            // Payara leaves non-daemon threads behind
            System.exit(status);
        }
    }

    private static void run(GlassFish glassFish, String command, String... args) throws Exception {
        CommandResult result = glassFish.getCommandRunner().run(command, args);
        if (result.getExitStatus() == CommandResult.ExitStatus.FAILURE) {
            throw new IllegalStateException(command + " failed: " + result.getOutput(), result.getFailureCause());
        }
    }

    private static Object invoke(Object target, String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        return target.getClass().getMethod(method, types).invoke(target, (Object[]) args);
    }
}
