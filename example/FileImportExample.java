/*
 * Builds an interpreting read script for a file import of one XML file and prints its text without
 * running it. It then opens a scripting environment outside any pool, prints the CSI version that
 * environment reports, and closes it.
 */
import de.bridetra.metering.izar.csi.DefaultScriptingEnvironmentFactory;
import de.bridetra.metering.izar.csi.ScriptingEnvironment;
import de.bridetra.metering.izar.csi.importer.dto.ImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.IzarLogLevel;
import de.bridetra.metering.izar.csi.importer.dto.fn.FileImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.fn.FixedNetworkTemplateType;
import de.bridetra.metering.izar.csi.lua.LuaScriptFactory;
import de.bridetra.metering.izar.csi.lua.LuaScriptProcLvlType;

/**
 * Builds the read script for a file import, then asks the CSI for its version.
 */
public class FileImportExample {

    public static void main(String[] args) {
        LuaScriptFactory factory = new LuaScriptFactory();

        // Only the directory, file name, a zero time offset and the template type are given; the
        // passkey list, receiver id and proxy are passed as null.
        FileImportParameter file = new FileImportParameter("/data/import", "readings.xml", null, 0, null, null,
                FixedNetworkTemplateType.WATER_METERS_ONLY);
        ImportParameter imp = new ImportParameter("example", "file import", null, "/data/keys.edn", null, file,
                IzarLogLevel.INFO);
        // INTERPRET is the processing level the read script is built for; the script is only
        // printed here, never run.
        System.out.println(factory.createLuaScriptRead(imp, LuaScriptProcLvlType.INTERPRET).getScript());

        ScriptingEnvironment environment = new DefaultScriptingEnvironmentFactory().getScriptingEnvironment();
        // call runs the version script in the environment and returns its result as text.
        System.out.println("CSI version: " + environment.call(factory.createLuaScriptGetCsiVersion().getScript()));
        environment.close();
    }
}
