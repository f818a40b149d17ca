package de.bridetra.metering.izar.csi;

import java.io.Serializable;

/**
 * ScriptingEnvironmentFactory is used to get access to a scripting environment.
 */
public interface ScriptingEnvironmentFactory extends Serializable {
    /**
     * Returns a scripting environment.
     */
    ScriptingEnvironment getScriptingEnvironment();
}
