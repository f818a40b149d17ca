package de.bridetra.metering.izar.csi;

import com.evnevan.csi.pojo.HyScript;

/**
 * Represents an abstraction layer for the CSI. Every instance exactly creates
 * one instance of a runtime context for the scripting engine.
 */
public class DefaultScriptingEnvironment implements ScriptingEnvironment {

    /** 
     * the csi implementation.
     */
    private HyScript scriptingEnvironment;

    /**
     * Init scripting environment.
     */
    public DefaultScriptingEnvironment() {
        // The native methods of HyScript need the library loaded first, which loading
        // DefaultScriptingEnvironmentFactory or CsiResourceAdapter does.
        scriptingEnvironment = new HyScript();
    }

    @Override
    public int getId() {
        return scriptingEnvironment.getId();
    }

    @Override
    public String getCsiVersion() {
        return scriptingEnvironment.getCsiVersion();
    }

    @Override
    public String call(String luaCommand) {
        return scriptingEnvironment.call(luaCommand);
    }

    @Override
    public int run(String luaCommand) {
        return scriptingEnvironment.run(luaCommand);
    }

    @Override
    public String get(int numberOfBytes) {
        return scriptingEnvironment.get(numberOfBytes);
    }

    @Override
    public void reset() {
        scriptingEnvironment.resetScriptingEnvironment();
    }

    @Override
    public void close() {
        // Resets the environment, then drops the reference; any later call on this instance throws
        // NullPointerException.
        reset();
        scriptingEnvironment = null;
    }
}
