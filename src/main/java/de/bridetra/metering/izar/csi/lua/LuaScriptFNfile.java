package de.bridetra.metering.izar.csi.lua;

import de.bridetra.metering.izar.csi.importer.dto.ImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.fn.FileImportParameter;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * LUA-Skript for reading LL data via file on local file system.
 * </p>
 * 
 */
public class LuaScriptFNfile extends LuaScript
{

	private LuaScriptFNfile()
	{
		super();
	}

	/**
	 * <p>
	 * Class constructor
	 * </p>
	 * 
	 * @param luaScriptBuilder The LUA-Script builder
	 * @param imp The import parameter
	 * @param procLvl Process level where LUA-script shall be run
	 */
	public LuaScriptFNfile(LuaScriptBuilder luaScriptBuilder, ImportParameter imp, LuaScriptProcLvlType procLvl)
	{
		this(luaScriptBuilder, imp, procLvl, false, "");
	}

	/**
	 * <p>
	 * Class constructor
	 * </p>
	 * 
	 * @param luaScriptBuilder The LUA-Script builder
	 * @param imp The import parameter
	 * @param procLvl Process level where LUA-script shall be run
	 * @param pathToLogfile Path on exporter/importer client where log of LUA-script will be written to.
	 * 
	 */
	public LuaScriptFNfile(LuaScriptBuilder luaScriptBuilder, ImportParameter imp, LuaScriptProcLvlType procLvl,
			String pathToLogfile)
	{
		this(luaScriptBuilder, imp, procLvl, false, pathToLogfile);
	}

	/**
	 * <p>
	 * Class constructor
	 * </p>
	 * 
	 * @param luaScriptBuilder The LUA-Script builder
	 * @param imp The import parameter
	 * @param procLvl Process level where LUA-script shall be run
	 * @param clearDeviceList If true device list will be cleared instead of deleting all telegrams before next
	 *            file is imported
	 * @param pathToLogFile Path on exporter/importer client where log of LUA-script will be written to.
	 * 
	 */
	public LuaScriptFNfile(LuaScriptBuilder luaScriptBuilder, ImportParameter imp, LuaScriptProcLvlType procLvl,
			boolean clearDeviceList, String pathToLogFile)
	{
		// The steps run in a fixed order: initCompleted is false before any setup and set true
		// only after the last setup step, so parseNextFile returns nil until setup has finished.
		final StringBuilder strScript = new StringBuilder();

		// step 0: Enable error logging
		strScript.append(luaScriptBuilder.getSetLog(imp.getLogLvl(), pathToLogFile));

		// step 1: LUA script need to know when library is initiated
		strScript.append("initCompleted = false\n");

		// step 2: user script needs to know data concentrator
		strScript.append(luaScriptBuilder.getDataConcentratorScript(procLvl));

		// step 3: create new/unused datasource
		strScript.append("ds = FileDataSource.new()\n");

		// step 4: set data source to data concentrator
		strScript.append("ds:setDataConcentrator(ref(dc))\n");

		// step 5: set file system
		String dir = imp.getFixedNetworkImportParams().getDirectory();
		// Escaped so the directory stays inside the Lua string literal; C:\in becomes C:\\in.
		dir = escapeLuaString(dir);

		// Assumes the fixed network parameters are a FileImportParameter; any other type throws
		// ClassCastException here.
		String fileName = ((FileImportParameter) imp.getFixedNetworkImportParams()).getFilename();

		strScript.append("fs = LocalFileSystem.new(\"");

		strScript.append(dir);

		if (fileName != null && !fileName.isEmpty())
		{
			// Four backslashes in Java source are two in the script and one in the Lua path: dir
			// C:\in with file a.xml gives the literal "C:\\in\\a.xml", meaning C:\in\a.xml.
			// Without a file name only the directory is used.
			strScript.append("\\\\");
			strScript.append(escapeLuaString(fileName));
		}

		strScript.append("\")\n");

		// step 6: set file system to data source
		strScript.append("ds:setFileSystem(ref(fs))\n");

		// step 7: set medium filter
		strScript.append(luaScriptBuilder.getSetMediumFilterScript(imp.getFixedNetworkImportParams()
				.getFixedNetworkTemplateType()));

		// step 7.1: set receiver id filter
		String receiverId = imp.getFixedNetworkImportParams().getReceiverId();
		// A null or empty receiver id adds no filter.
		if (receiverId != null && !receiverId.isEmpty())
		{
			strScript.append(luaScriptBuilder.getSetReceiverIdFilterScript(receiverId));
		}

		// step 8: set time slot
		strScript.append(luaScriptBuilder.getSetTimeSlotFileGenFilterScript(imp.getStartReadingDateSeconds()));

		// step 9: import only one file
		strScript.append("ds:setImportOneFile(true)\n");

		// step 10: set time offset
		strScript.append(luaScriptBuilder.getSetTimeOffsetFN(imp));

		// step 11: get the device list pointer
		strScript.append("dl = dc:getDeviceList()\n");

		// step 12: add optional keys
		final Map<String, String> deviceKeyMappings = imp.getDeviceKeyMappings();
		strScript.append(luaScriptBuilder.addAdditionalDeviceKeys(deviceKeyMappings));

		// step 13: add EDN file path
		String ednFilePath = imp.getEdnFilePath();
		strScript.append(luaScriptBuilder.getSetEdnFilePathScript(ednFilePath));

		// step 14: add additional default RF keys if specified
		List<String> additionalPasskeys = imp.getFixedNetworkImportParams().getPasskeys();
		// A null list adds no keys.
		if (additionalPasskeys != null)
		{
			strScript.append(luaScriptBuilder.addAdditionalDefaultRfKeys(additionalPasskeys));
		}

		// step 15: add default file encryption key if specified
		if (imp.getDefaultFileEncryptionKey() != null && !imp.getDefaultFileEncryptionKey().isEmpty())
		{
			strScript.append(luaScriptBuilder.addDefaultFileEncryptionKey(imp.getDefaultFileEncryptionKey()));
		}

		// step 16: Enable script execution
		strScript.append("initCompleted = true\n");

		// step 17:
		// test connection function for import
		strScript.append("function connectionTest()\n");
		// The connection test only reports how many files are waiting. It calls a function defined
		// below; Lua looks the global up at call time, so this order works.
		strScript.append("return getNumberOfFilesToImport()\n");
		strScript.append("end\n");

		// step 18:
		// number of files which have to be imported via file system
		strScript.append("function getNumberOfFilesToImport()\n");
		strScript.append("return ds:getNumberOfFilesToImport()\n");
		strScript.append("end\n");

		// step 19:
		// import functions
		strScript.append("function parseNextFile()\n");

		// Returns nil while initCompleted is false.
		strScript.append("if not(initCompleted) then\n");
		strScript.append("return nil\n");
		strScript.append("end\n");

		// Runs before every file, so each returned buffer holds only the devices of the current
		// file. Clearing removes the devices themselves; otherwise only their telegrams are
		// dropped.
		if (clearDeviceList)
		{
			strScript.append("dl:clear()\n");
		}
		else
		{
			strScript.append("dl:deleteAllTelegrams()\n");
		}

		strScript.append("ds:startSync()\n");

		// nil tells the caller there are no more files to parse.
		strScript.append("if (ds:isCompleteImportFinished()) then\n");
		strScript.append("  return nil\n");
		strScript.append("end\n");

		// Serialises the device list filled by the sync of this one file.
		strScript.append("return dl:__tostringbuffer(DeviceDescriptionIteratorFilter.new(1))\n");
		strScript.append("end\n");

		// step 20: set exception callback
		strScript.append(luaScriptBuilder.getSetExceptionCallback());

		script = strScript.toString();
	}

	/**
	 * <p>
	 * Class constructor
	 * </p>
	 * 
	 * @param script LUA-script
	 */
	public LuaScriptFNfile(String script)
	{
		// The script is kept as given; none of the steps above are added.
		this.script = script;
	}

	/**
	 * Backslashes must be doubled first; otherwise the backslashes added for quotes and line
	 * breaks would be doubled again. For example, a"b becomes a\"b.
	 */
	private static String escapeLuaString(String value)
	{
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

}
