package de.bridetra.metering.izar.csi;

import javax.resource.Referenceable;

/**
 * ScriptingEnvironmentFactory is used to get access to a scripting environment that is notionally
 * associated with a scripting provider as described by the factory. This ScriptingEnvironmentFactory is referenceable.
 */
public interface ScriptingEnvironmentPool extends ScriptingEnvironmentFactory, Referenceable {
    /**
     * Returns a scripting environment.
     *
     * @return a ScriptingEnvironment instance.
     */
    @Override
    ScriptingEnvironment getScriptingEnvironment();
}
