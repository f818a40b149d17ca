package de.bridetra.metering.izar.csi.lua;

import de.bridetra.metering.izar.csi.importer.dto.ImportParameter;

import java.util.List;

/**
 * <p>
 * LUA-Skript for reading and importing files via HTTP (similar to FILE).
 * </p>
 * 
 */
public class LuaScriptFNhttp extends LuaScript
{
	private LuaScriptFNhttp()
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
	 * 
	 */
	public LuaScriptFNhttp(LuaScriptBuilder luaScriptBuilder, ImportParameter imp, LuaScriptProcLvlType procLvl)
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
	 * @param pathToLogFile Path on exporter/importer client where log of LUA-script will be written to.
	 * 
	 */
	public LuaScriptFNhttp(LuaScriptBuilder luaScriptBuilder, ImportParameter imp, LuaScriptProcLvlType procLvl,
			String pathToLogFile)
	{
		this(luaScriptBuilder, imp, procLvl, false, pathToLogFile);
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
	 * @param pathToLogfile Path on exporter/importer client where log of LUA-script will be written to.
	 */
	public LuaScriptFNhttp(LuaScriptBuilder luaScriptBuilder, ImportParameter imp, LuaScriptProcLvlType procLvl,
			boolean clearDeviceList, String pathToLogfile)
	{
		final StringBuilder strScript = new StringBuilder();
		int delimiter;
		String root;
		String extension;

		// step 0: Enable error logging
		strScript.append(luaScriptBuilder.getSetLog(imp.getLogLvl(), pathToLogfile));

		// step 1: LUA script need to know when library is initiated
		strScript.append("initCompleted = false\n");

		// step 2: user script needs to know data concentrator
		strScript.append(luaScriptBuilder.getDataConcentratorScript(procLvl));

		// step 3: create new/unused datasource
		strScript.append("ds = FileDataSource.new()\n");

		// step 4: set data source to data concentrator
		strScript.append("ds:setDataConcentrator(ref(dc))\n");

		// step 5: set file system
		String server = imp.getFixedNetworkImportParams().getServer();
		String path = imp.getFixedNetworkImportParams().getDirectory();
		String port = imp.getFixedNetworkImportParams().getPort();
		String user = imp.getFixedNetworkImportParams().getUser();
		String pwd = imp.getFixedNetworkImportParams().getPwd();

		if (server.startsWith("http://"))
		{
			server = server.replaceFirst("http://", "");
		}
		// Splits host from path: "srv/data/" gives root "srv" and extension "/data". A slash at
		// index 0 leaves the whole string as root.
		delimiter = server.indexOf("/");
		if (delimiter > 0)
		{
			root = server.substring(0, delimiter);
			extension = server.substring(delimiter);
			// Only one trailing slash is removed before the path is appended.
			if (extension.endsWith("/"))
			{
				extension = extension.substring(0, extension.length() - 1);
			}
		}
		else
		{
			root = server;
			extension = "";
		}

		strScript.append("fs = HTTPFileSystem.new(\"");
		strScript.append("http://");
		if (!user.isEmpty())
		{
			strScript.append(escapeLuaString(user));
			if (!pwd.isEmpty())
			{
				strScript.append(":");
				strScript.append(escapeLuaString(pwd));
			}
			strScript.append("@");
		}
		strScript.append(escapeLuaString(root));
		if (!port.isEmpty())
		{
			strScript.append(":");
			strScript.append(escapeLuaString(port));
		}
		strScript.append(escapeLuaString(extension));
		// A slash is added only when the path lacks one; an empty path gives a trailing "/".
		if (!path.startsWith("/"))
		{
			strScript.append("/");
		}
		strScript.append(escapeLuaString(path));
		strScript.append("\")\n");

		// step 5.1: set proxy
		if (imp.getFixedNetworkImportParams().getProxyParam() != null
				&& imp.getFixedNetworkImportParams().getProxyParam().getProxyServer() != null
				&& !imp.getFixedNetworkImportParams().getProxyParam().getProxyServer().isEmpty())
		{
			// Proxy is set only when a proxy server name is given, after fs is created and before
			// it is attached to ds.
			strScript.append(luaScriptBuilder.getSetProxyScript(imp.getFixedNetworkImportParams().getProxyParam()));
		}

		// step 6: set file system to data source
		strScript.append("ds:setFileSystem(ref(fs))\n");

		// step 7: set medium filter
		strScript.append(luaScriptBuilder.getSetMediumFilterScript(imp.getFixedNetworkImportParams()
				.getFixedNetworkTemplateType()));

		// step 7.1: set receiver id filter
		String receiverId = imp.getFixedNetworkImportParams().getReceiverId();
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

		// step 12: add EDN file path
		String ednFilePath = imp.getEdnFilePath();
		strScript.append(luaScriptBuilder.getSetEdnFilePathScript(ednFilePath));

		// step 13: add additional default RF keys
		List<String> additionalPasskeys = imp.getFixedNetworkImportParams().getPasskeys();
		// The list is passed on even when it is null.
		strScript.append(luaScriptBuilder.addAdditionalDefaultRfKeys(additionalPasskeys));

		// step 14: add default file encryption key if specified
		if (imp.getDefaultFileEncryptionKey() != null && !imp.getDefaultFileEncryptionKey().isEmpty())
		{
			strScript.append(luaScriptBuilder.addDefaultFileEncryptionKey(imp.getDefaultFileEncryptionKey()));
		}

		// step 15: Enable script execution
		strScript.append("initCompleted = true\n");

		// step 16:
		// test connection function for import
		strScript.append("function connectionTest()\n");
		strScript.append("return getNumberOfFilesToImport()\n");
		strScript.append("end\n");

		// step 17:
		// number of files which have to be imported via file system
		strScript.append("function getNumberOfFilesToImport()\n");
		strScript.append("return ds:getNumberOfFilesToImport()\n");
		strScript.append("end\n");

		// step 18:
		// import functions
		strScript.append("function parseNextFile()\n");

		// Returns nil while initCompleted is false.
		strScript.append("if not(initCompleted) then\n");
		strScript.append("return nil\n");
		strScript.append("end\n");

		// Runs before every file, so each result holds only the current file's devices. Clearing
		// removes the devices; otherwise only telegrams are dropped.
		if (clearDeviceList)
		{
			strScript.append("dl:clear()\n");
		}
		else
		{
			strScript.append("dl:deleteAllTelegrams()\n");
		}

		strScript.append("ds:startSync()\n");

		// nil tells the caller there are no more files.
		strScript.append("if (ds:isCompleteImportFinished()) then\n");
		strScript.append("  return nil\n");
		strScript.append("end\n");

		strScript.append("return dl:__tostringbuffer(DeviceDescriptionIteratorFilter.new(1))\n");
		strScript.append("end\n");

		// step 19: set exception callback
		strScript.append(luaScriptBuilder.getSetExceptionCallback());

		// all steps merged in final script
		script = strScript.toString();
	}

	/**
	 * <p>
	 * Class constructor
	 * </p>
	 * 
	 * @param script LUA-script
	 */
	public LuaScriptFNhttp(String script)
	{
		// The script is kept as given; none of the steps above are added.
		this.script = script;
	}

	/**
	 * Backslashes are doubled first; otherwise the escapes added for quotes and line breaks would
	 * be doubled again.
	 */
	private static String escapeLuaString(String value)
	{
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
}
