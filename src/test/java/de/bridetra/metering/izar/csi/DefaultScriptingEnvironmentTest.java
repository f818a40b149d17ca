/*
 * Runs Lua chunks in a scripting environment made by DefaultScriptingEnvironmentFactory. JUnit
 * creates a new test instance for each method, so each test gets a fresh environment, which is
 * closed after it. The tests cover call, run, get, reset, and scripts built by LuaScriptFactory
 * and LuaScriptBuilder.
 */
package de.bridetra.metering.izar.csi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import de.bridetra.metering.izar.csi.importer.dto.ImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.IzarLogLevel;
import de.bridetra.metering.izar.csi.importer.dto.fn.FileImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.fn.FixedNetworkTemplateType;
import de.bridetra.metering.izar.csi.lua.LuaScriptBuilder;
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
        // call returns the chunk's result as a string: 1250 repeats of two characters give 2500
        // characters. A Lua error makes call return null, while run reports a failure as a
        // non-zero status.
        assertEquals(2500, environment.call("return string.rep('ab', 1250)").length());
        assertNull(environment.call("error('boom')"));
        assertNotEquals(0, environment.run("this is no lua"));
        assertEquals("stand-in 1.0 (Lua 5.4)", environment.getCsiVersion());

        int id = environment.getId();
        assertEquals(0, environment.run("answer = 42"));
        assertEquals("42", environment.call("return answer"));
        // reset drops global state such as answer but keeps the environment's id.
        environment.reset();
        assertEquals("nil", environment.call("return tostring(answer)"));
        assertEquals(id, environment.getId());
    }

    @Test
    public void getHandsOutTheReplyInPieces() {
        // run leaves its reply to be read with get(n), which hands out up to n characters at a
        // time, not bytes. So the five characters come as 2, 2 and 1, then null once the reply is
        // used up.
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
        // The user name carries a double quote, so the license script must escape it to stay valid
        // Lua; the result is false.
        assertEquals("false", environment.call(factory.createLuaScriptGetLicense("user\"", "secret").getScript()));
        // The nil script's result comes back as an empty string, not as null or "nil".
        assertEquals("", environment.call(factory.returnNil().getScript()));
    }

    @Test
    public void centerFileTimesTakeTheOffsetOfTheirOwnDate() {
        ImportParameter imp = new ImportParameter("fn", null, null, "/keys/a.edn", null, new FileImportParameter("/in",
                "a.xml", null, 0, null, null, FixedNetworkTemplateType.LOAD_ALL), IzarLogLevel.INFO);
        // The builder's text must register its hook through ds:addDateTimeModifier, which stores
        // it in modifier for corrected to call. The assertion below expects each input minus its
        // offset in this zone: 1673784000 - 3600 = 1673780400 and 1689422400 - 7200 = 1689415200.
        imp.setTimeZoneId("Europe/Berlin");
        // the engine's data source and file times, as far as the time offset hook uses them
        String engine = "FILETYPE_IZARCENTER = 1\nds = {addDateTimeModifier = function(self, hook) modifier = hook end}\n"
                + "function corrected(sec)\n local time = {sec = sec, getDateTimeSec = function(self) return self.sec end,\n"
                + "  addMinutes = function(self, minutes) self.sec = self.sec + minutes * 60 end}\n"
                + " return modifier.modifyTelegramDateTime(time, nil, nil, nil, FILETYPE_IZARCENTER).sec\nend\n";
        // 2023-01-15 and 2023-07-15, 12:00 in Berlin: one hour off in winter, two in summer
        assertEquals("1673780400 1689415200", environment.call(engine + new LuaScriptBuilder().getSetTimeOffsetFN(imp)
                + "return corrected(1673784000) .. ' ' .. corrected(1689422400)"));
    }
}
