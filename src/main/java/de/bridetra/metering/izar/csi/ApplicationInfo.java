/*
 * Gathers application and build information into static fields shared by all instances, so one
 * construction fills them for every getter and for main. The first construction reads the
 * properties resource, then falls back to the package data of the class, then to "unknown" for the
 * version. It finally creates a scripting environment to ask for the CSI version. After that the
 * version is set, and later constructions do nothing.
 */
package de.bridetra.metering.izar.csi;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Main class to read information from application.properties.
 */
public class ApplicationInfo {

    public static final String APPLICATION_PROPERTIES_FILE = "/application.properties";
    public static final String APPLICATION_NAME_DEFAULT = "IZAR@CSI";
    public static final String APPLICATION_VENDOR_DEFAULT = "Acme Gauges";
    public static final String APPLICATION_URL_DEFAULT = "http://www.vendor.example";
    /**
     * Only this field starts with a default; the properties file never sets it.
     */
    public static String name = APPLICATION_NAME_DEFAULT;
    public static String version;
    public static String module_name;
    public static String timestamp;
    public static String vendor;
    public static String url;
    public static String build_branch;
    public static String build_tag;
    public static String build_commit;
    public static String build_id;
    public static String build_number;
    public static String build_timestamp;
    public static String java_build_version;
    public static String java_build_os_name;
    public static String java_build_os_arch;
    public static String java_build_os_version;

    public static String csi_version;

    public ApplicationInfo() {
        init();
    }

    private void init() {
        // The version is non-null once this block has run, because it falls back to "unknown", so
        // this guard makes the loading happen at most once.
        if (version == null) {
            /* 
             * TIP: First try to read the information within the Properties
             *		file.
             */
            try {
                Properties p = new Properties();
                InputStream is = getClass().
                        getResourceAsStream(APPLICATION_PROPERTIES_FILE);
                // A missing resource leaves every field untouched, and the package fallback below
                // then decides the version.
                if (is != null) {
                    try {
                        p.load(is);
                    } finally {
                        is.close();
                    }
                    // The version gets no default here, so a file without application.version
                    // still leads to the package fallback.
                    version = p.getProperty("application.version");
                    module_name = p.getProperty("application.module.name",
                            "unknown");
                    timestamp = p.getProperty("application.timestamp", "");
                    vendor = p.getProperty("application.vendor",
                            APPLICATION_VENDOR_DEFAULT);
                    url = p.getProperty("application.url",
                            APPLICATION_URL_DEFAULT);
                    build_branch = p.getProperty("build.branch", "unknown");
                    build_tag = p.getProperty("build.tag", "unknown");
                    build_commit = p.getProperty("build.commit", "");
                    build_id = p.getProperty("build.id", "unknown");
                    build_number = p.getProperty("build.number", "unknown");
                    build_timestamp = p.getProperty("build.timestamp", "");
                    try {
                        // The value is read as milliseconds since the epoch and formatted as time
                        // of day only, so 0 in a UTC zone becomes "00:00:00.000". A value that is
                        // not a number, including the empty default, fails to parse and is kept as
                        // read.
                        long time = Long.parseLong(build_timestamp);
                        Date date = new Date(time);
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "HH:mm:ss.SSS");
                        build_timestamp = formatter.format(date);
                    } catch (Throwable th) {
                        // the build timestamp is not a number, keep it as it is
                    }
                    java_build_version = p.getProperty("java.build.version",
                            "unknown");
                    java_build_os_name = p.getProperty("java.build.os.name",
                            "unknown");
                    java_build_os_arch = p.getProperty("java.build.os.arch",
                            "unknown");
                    java_build_os_version = p.getProperty(
                            "java.build.os.version", "unknown");
                }
            } catch (Exception e) {
            }

            /*
             * TIP: Without a version from the properties file, fall back to
             *		the package information of the class.
             */
            if (version == null) {
                // getPackage may return null; the fields then keep what the properties file gave
                // them.
                Package p = this.getClass().getPackage();
                if (p != null) {
                    if (name == null) {
                        name = p.getImplementationTitle();
                    }
                    if (vendor == null) {
                        vendor = p.getSpecificationVendor();
                    }
                    // These three fields are overwritten even when the package data lacks the
                    // attribute and returns null.
                    version = p.getSpecificationVersion();
                    module_name = p.getImplementationTitle();
                    build_commit = p.getImplementationVersion();
                }
            }
            if (version == null) {
                version = "unknown";
            }

            // Creating the factory runs its static block, which loads the CSI library. The new
            // environment then reports the CSI version. Any failure, including linkage errors
            // caught as Throwable, leaves csi_version empty, so main prints no CSI part.
            try {
                DefaultScriptingEnvironmentFactory csiFactory =
                        new DefaultScriptingEnvironmentFactory();
                ScriptingEnvironment se = csiFactory.getScriptingEnvironment();
                // The leading " - " lets main append the value directly after build_timestamp.
                csi_version = " - " + se.getCsiVersion();
            } catch (Throwable th) {
                csi_version = "";
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getModule_name() {
        return module_name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVendor() {
        return vendor;
    }

    public String getUrl() {
        return url;
    }

    public String getBuild_commit() {
        return build_commit;
    }

    public static String getCsi_version() {
        return csi_version;
    }

    public static void main(String[] args) {
        // The other fields are only filled by construction, so main builds an instance just once
        // and then reads the static fields directly.
        if (version == null) {
            new ApplicationInfo();
        }
        System.out.println("\n" + name + " " + version + "\t\t    ("
                + build_commit + " - " + build_timestamp + csi_version + ")");
        System.out.println("(c) " + vendor + "\t    " + url);
        System.out.println("");
    }
}
