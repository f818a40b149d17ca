package de.bridetra.metering.izar.csi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import de.bridetra.metering.izar.csi.lua.LuaScriptFactory;

import org.junit.After;
import org.junit.Test;

public class DefaultScriptingEnvironmentTest {

    private final ScriptingEnvironment environment = new DefaultScriptingEnvironmentFactory().getScriptingEnvironment();

    @After
    public void close() {
        environment.close();
    }

    @Test
    public void runsScriptsAndResets() {
        assertEquals(2500, environment.call("return string.rep('ab', 1250)").length());
        assertNull(environment.call("error('boom')"));
        assertNotEquals(0, environment.run("this is no lua"));
        assertEquals("stand-in 1.0 (Lua 5.4)", environment.getCsiVersion());

        int id = environment.getId();
        assertEquals(0, environment.run("answer = 42"));
        assertEquals("42", environment.call("return answer"));
        environment.reset();
        assertEquals("nil", environment.call("return tostring(answer)"));
        assertEquals(id, environment.getId());
    }

    @Test
    public void getHandsOutTheReplyInPieces() {
        assertEquals(0, environment.run("return 'äbcdé'"));
        assertEquals("äb", environment.get(2));
        assertEquals("cd", environment.get(2));
        assertEquals("é", environment.get(2));
        assertNull(environment.get(2));
    }

    @Test
    public void plainFactoryScriptsRunOnTheEngine() {
        LuaScriptFactory factory = new LuaScriptFactory();
        assertEquals("stand-in 1.0 (Lua 5.4)", environment.call(factory.createLuaScriptGetCsiVersion().getScript()));
        assertEquals("false", environment.call(factory.createLuaScriptGetLicense("user\"", "secret").getScript()));
        assertEquals("", environment.call(factory.returnNil().getScript()));
    }
}
