package de.bridetra.metering.izar.csi;

/**
 * Factory for {@link DefaultScriptingEnvironment} instances. Loading this
 * class loads the CSI library into the JVM.
 */
public class DefaultScriptingEnvironmentFactory implements ScriptingEnvironmentFactory {

    /**
     * Load the CSI library into the JVM.
     */
    static {
        // Load the CSI into the JVM
        try {
            // Already loaded is not an error here, unlike in CsiResourceAdapter; a
            // CsiLoadingException still fails class initialization.
            CsiLoader.load();
        } catch (CsiIsAlreadyLoadedException ale) {
        }
    }

    /**
     * Instantiates and returns a new instance of {@link DefaultScriptingEnvironment}.
     */
    @Override
    public ScriptingEnvironment getScriptingEnvironment() {
        return new DefaultScriptingEnvironment();
    }

    @Override
    public String toString() {
        return "DefaultScriptingEnvironmentFactory@" + Integer.toHexString(hashCode());
    }
}
