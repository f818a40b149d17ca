package de.bridetra.metering.izar.csi.helpers;

/**
 * Tells the operating system and the JVM's data model from the JVM's system properties.
 */
public class OsHelper {

    public static String getOsName() {
        return System.getProperty("os.name");
    }

    public static boolean isWindows() {
        return getOsName().toLowerCase().contains("win");
    }

    public static boolean isUnix() {
        String os = getOsName().toLowerCase();
        return os.contains("nix") || os.contains("nux") || os.contains("aix");
    }

    public static boolean is32BitVM() {
        return "32".equals(System.getProperty("sun.arch.data.model"));
    }
}
