package de.bridetra.metering.izar.csi.lua;

/**
 * A Lua script for the CSI; the subclasses build their text in the constructor.
 */
public class LuaScript {

	protected String script;

	public LuaScript() {
	}

	public LuaScript(String script) {
		this.script = script;
	}

	/**
	 * @return the script text, to be run in a scripting environment.
	 */
	public String getScript() {
		return script;
	}
}
