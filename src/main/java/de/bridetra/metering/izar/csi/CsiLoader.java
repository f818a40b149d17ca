package de.bridetra.metering.izar.csi;

import de.bridetra.metering.izar.csi.helpers.NativeLibraries;
import de.bridetra.metering.izar.csi.helpers.OsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class loads the native DLL into the JVM.
 * If the library is already loaded, {@link #load() }
 * throws a {@link CsiIsAlreadyLoadedException}. To check
 * if CSI is loaded call {@link #isLibraryLoaded() }
 * 
 * @see #isLibraryLoaded() 
 */
public class CsiLoader {

    private static final Logger LOGGER = Logger.getLogger(CsiLoader.class.getName());
    /** 
     * The library string used by {@link NativeLibraries#getLoadedLibraries()}
     * to determine if this library is loaded or not.
     */
    private static final String CSI_LIBRARY_STRING = "IZAR_CSI";
    /**
     * Windows file name for a 32-bit VM.
     */
    private static final String CSI_WIN_FILENAME = "IZAR_CSIX.dll";
    /** 
     * the name of the itenic CSI DLL. Used on Windows when the VM is not 32 bit.
     */
    private static final String CSI_WIN_IA64_FILENAME = "IZAR_CSIX_ia64.dll";
    private static final String CSI_UNIX_FILENAME = "libIZAR_CSI.so";
    private static final String JAVA_IO_TEMP_DIR = System.getProperty("java.io.tmpdir");
    private static final String JAVA_LIBRARY_PATH = System.getProperty("java.library.path");
    /**
     * The glassfish instance root, if set.
     */
    private static final String INSTANCE_ROOT = System.getProperty("com.sun.aas.instanceRoot");
    private static final String INSTANCE_LIB_DIR = "lib";
    /**
     * The path in the archive, the library and other stuff is stored.
     */
    private static final String JAR_FILE_LIB_PATH = "/lib/";

    /**
     * This method shall be used to initialize the native CSI library.
     * The method loads the CSI library from the java library path.
     * Alternative the method extracts the CSI library from the archive and loads it from there.
     * 
     * @throws CsiLoadingException
     * @throws CsiIsAlreadyLoadedException 
     * @see #isLibraryLoaded() 
     */
    public static void load() throws CsiLoadingException, CsiIsAlreadyLoadedException {

        // Outside the try, so an unsupported operating system reaches the caller as
        // CsiLoadingException.
        final String csiFileName = getCsiFileName();

        try {
            // This exception is not an UnsatisfiedLinkError, so it bypasses the extraction
            // fallback and reaches the caller.
            if (isLibraryLoaded()) {
                // throw this exception to show the user, that the library is already loaded.
                throw new CsiIsAlreadyLoadedException("CSI is already loaded.");
            }
            LOGGER.log(Level.INFO, "Loading {0}", csiFileName);
            // The Java library path is tried first; only a link failure falls through to
            // extraction.
            // loadLibrary adds prefix and suffix itself, so it gets the bare name, e.g. IZAR_CSI for
            // libIZAR_CSI.so.
            System.loadLibrary(csiFileName.replaceFirst("^lib", "").replaceFirst("\\.[^.]*$", ""));
            LOGGER.log(Level.INFO, csiFileName + " loaded from Java library path ({0})", JAVA_LIBRARY_PATH);
        } catch (UnsatisfiedLinkError ulEx) {
            LOGGER.log(Level.INFO, csiFileName + " could not be loaded from Java library path ({0})", JAVA_LIBRARY_PATH);

            try {
                final String csiLibPath = extractLibraryFromArchive();
                System.load(csiLibPath);
                // Confirms the load through the loaded-library list, not only by the absence of an
                // error.
                if (!isLibraryLoaded()) {
                    throw new CsiLoadingException("CSI not loaded from " + csiLibPath);
                }
                LOGGER.log(Level.INFO, csiFileName + " loaded from: {0}", csiLibPath);
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "CSI could not be loaded into JVM, reason: " + ex);
                // Any exception in the fallback is reported as this same unchecked exception; the
                // cause is only logged.
                throw new CsiLoadingException("CSI could not be loaded into JVM.");
            }
        }
    }

    /**
     * Determins if the csi library is already loaded. This method shall be used
     * to determine if a native method is already loaded.
     *
     * @return true if the csi library is already loaded into the JVM. Otherwise false.
     */
    static boolean isLibraryLoaded() {
        try {
            NativeLibraries nl = new NativeLibraries();
            for (String lib : nl.getLoadedLibraries()) {
                // Substring match, so both IZAR_CSIX.dll and libIZAR_CSI.so count as loaded.
                if (lib.contains(CSI_LIBRARY_STRING)) {
                    return true;
                }
            }
            return false;
        } catch (NoSuchFieldException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
            // When the list cannot be read the library counts as not loaded, so load() tries
            // again.
            return false;
        }
    }

    /**
     * Determines the file name of the CSI library based on the underlying
     * operating system and the JVM type.
     * 
     * @return the file name of the CSI library.
     */
    protected static String getCsiFileName() {
        String csiFileName = null;
        if (OsHelper.isWindows()) {
            // Every VM on Windows that is not 32-bit gets the ia64 file.
            if (OsHelper.is32BitVM()) {
                csiFileName = CSI_WIN_FILENAME;
            } else {
                csiFileName = CSI_WIN_IA64_FILENAME;
            }
        } else if (OsHelper.isUnix()) {
            csiFileName = CSI_UNIX_FILENAME;
        } else {
            throw new CsiLoadingException("Unsupported Operating System '" + OsHelper.getOsName() + "'!");
        }
        return csiFileName;
    }

    /**
     * This method extracts the native library from the archive
     * to the glassfish instance lib dir, or to the temp dir if no instance root is set.
     * @return the path of the extracted file, or null on failure.
     * @throws IOException if the directory in the temp dir cannot be created.
     */
    protected static String extractLibraryFromArchive() throws IOException {

        final String csiFileName = getCsiFileName();

        // Example: with no instance root and tmpdir /tmp, the target is /tmp/csi<digits>/libIZAR_CSI.so, in a
        // new directory that only this user can write to, so no other user can place or swap the file.
        String libPath;
        if (INSTANCE_ROOT != null) {
            libPath = INSTANCE_ROOT + File.separator + INSTANCE_LIB_DIR + File.separator;
        } else {
            File tempDir = Files.createTempDirectory(Paths.get(JAVA_IO_TEMP_DIR), "csi").toFile();
            tempDir.deleteOnExit();
            new File(tempDir, csiFileName).deleteOnExit();
            libPath = tempDir.getPath() + File.separator;
        }
        final String csiLibPath = libPath + csiFileName;

        LOGGER.log(Level.INFO, "Copy CSI to: {0}", csiLibPath);
        // Resolved from the archive root, for example /lib/libIZAR_CSI.so.
        InputStream in = DefaultScriptingEnvironmentFactory.class.getResourceAsStream(JAR_FILE_LIB_PATH + csiFileName);
        OutputStream out = null;
        try {
            // create target file
            File fileOut = new File(csiLibPath);
            // An existing file at this path is overwritten.
            out = new FileOutputStream(fileOut);
            final int bufferSize = 1024;
            byte[] byteBuffer = new byte[bufferSize];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1.
            while ((len = in.read(byteBuffer)) > 0) {
                out.write(byteBuffer, 0, len);
            }
            return csiLibPath;
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        } finally {
            try {
                // The file stream is closed first, so a missing resource or a failing close of the
                // input leaves no file open.
                if (out != null) {
                    out.close();
                }
                in.close();
            } catch (IOException ex) {
                LOGGER.log(Level.SEVERE, null, ex);
            }
        }
        // Reached only after an IOException; callers then get null.
        return null;
    }
}
