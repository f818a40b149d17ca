package de.bridetra.metering.izar.csi.lua;

import de.bridetra.metering.izar.csi.importer.dto.ImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.IzarLogLevel;
import de.bridetra.metering.izar.csi.importer.dto.fn.FileImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.fn.FnLanImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.fn.FtpImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.fn.HttpImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.IcLanImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.ModemImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.SerialImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.UsbImportParameter;

public class LuaScriptFactory {
	LuaScriptBuilder luaScriptBuilder;

	/**
	 * Constructor
	 */
	public LuaScriptFactory() {
		this.luaScriptBuilder = new LuaScriptBuilder();
	}
	
	/**
	 * Constructor
	 * @param builder
	 */
	public LuaScriptFactory(LuaScriptBuilder builder) {
		this.luaScriptBuilder = builder;
	}

	/**
	 * This function change the current logging setting.
	 * @param logLevel Desired logging level.
	 * @param filepath Path to desired log file.
	 * @return
	 */
	public LuaScript setLogLevelSet(IzarLogLevel logLevel, String filepath) {
		return new LuaScript(this.luaScriptBuilder.getSetLog(logLevel, filepath));
	}

	/**
	 * Creates an lua script with the specific informations from the import parameters. The requested process level will be considered.
	 * @param imp {@link ImportParameter}
	 * @param procLvl {@link LuaScriptProcLvlType}
	 * @return
	 */
	public LuaScript createLuaScriptRead(ImportParameter imp, LuaScriptProcLvlType procLvl) {
		return createLuaScriptRead(imp, procLvl, false, "");
	}

	/**
	 * Creates an lua script with the specific informations from the import parameters. The requested process level will be considered.
	 * The logging is enabled an a path to and log file can be set.
	 * @param imp {@link ImportParameter}
	 * @param procLvl {@link LuaScriptProcLvlType}
	 * @param pathToLogfile Path to log file.
	 * @return
	 */
	public LuaScript createLuaScriptRead(ImportParameter imp, LuaScriptProcLvlType procLvl, String pathToLogfile) {
		return createLuaScriptRead(imp, procLvl, false, pathToLogfile);
	}

	/**
	 * Creates an lua script with the specific informations from the import parameters. The requested process level will be considered.
	 * If the device list shell be cleared can be set.
	 * @param imp {@link ImportParameter}
	 * @param procLvl {@link LuaScriptProcLvlType}
	 * @param clearDeviceList 
	 * @return
	 */
	public LuaScript createLuaScriptRead(ImportParameter imp, LuaScriptProcLvlType procLvl, boolean clearDeviceList) {
		return createLuaScriptRead(imp, procLvl, clearDeviceList, "");
	}

	/**
	 * Creates an lua script with the specific informations from the import parameters. The requested process level will be considered.
	 * If the device list shell be cleared can be set. The logging is enabled an a path to and log file can be set.
	 * @param imp {@link ImportParameter}
	 * @param procLvl {@link LuaScriptProcLvlType}
	 * @param clearDeviceList
	 * @param pathToLogfile Path to log file.
	 * @return
	 */
	public LuaScript createLuaScriptRead(ImportParameter imp, LuaScriptProcLvlType procLvl, boolean clearDeviceList, String pathToLogfile) {
		LuaScript script = null;

		if (imp == null) { // imp must be not null
			return script;
		}

		switch (imp.getImportType()) {
		case FIXED_NETWORK:
			if (imp.getFixedNetworkImportParams() instanceof FileImportParameter) {
				script = new LuaScriptFNfile(luaScriptBuilder, imp, procLvl, clearDeviceList, pathToLogfile);
			} else if (imp.getFixedNetworkImportParams() instanceof FtpImportParameter) {
				script = new LuaScriptFNftp(luaScriptBuilder, imp, procLvl, clearDeviceList, pathToLogfile);
			} else if (imp.getFixedNetworkImportParams() instanceof  HttpImportParameter) {
				script = new LuaScriptFNhttp(luaScriptBuilder, imp, procLvl, clearDeviceList, pathToLogfile);
			} else if (imp.getFixedNetworkImportParams() instanceof FnLanImportParameter) {
				imp.getFixedNetworkImportParams().setDirectory("xml");
				script = new LuaScriptFNhttp(luaScriptBuilder, imp, procLvl, clearDeviceList, pathToLogfile);   // HTTP und LAN gehören zusammen
			} else {
				script = null;
			}
			break;
		case IZAR_CENTER:
			if (imp.getIzarCenterImportParams() instanceof ModemImportParameter) {
				script = new LuaScriptICmodem(luaScriptBuilder, imp, procLvl, pathToLogfile);
			} else if (imp.getIzarCenterImportParams() instanceof SerialImportParameter) {
				script = new LuaScriptICserial(luaScriptBuilder, imp, procLvl, pathToLogfile);
			} else if (imp.getIzarCenterImportParams() instanceof UsbImportParameter) {
				script = new LuaScriptICusb(luaScriptBuilder, imp, procLvl, pathToLogfile);
			} else if (imp.getIzarCenterImportParams() instanceof IcLanImportParameter) {
				script = new LuaScriptIClan(luaScriptBuilder, imp, procLvl, pathToLogfile);
			} else {
				script = null;
			}
			break;
		default:
			script = null;
			break;
		}

		return script;
	}

	/**
	 * Creates an lua script which returns nothing.
	 * @return
	 */
	public LuaScript returnNil() {
		return new LuaScript("return nil\n");
	}

	/**
	 * Creates an lua script which delete all telegrams from the device list.
	 * @return
	 */
	public LuaScript deleteAllTelegramsFromDl(){
		return new LuaScript("dl:deleteAllTelegrams()\n");
	}

	/**
	 * Creates an lua script which cleared the device list.
	 * @return
	 */
	public LuaScript clearDeviceList(){
		return new LuaScript("dl:clear()\n");
	}

	/**
	 * Creates an lua script which verify if the CSI licence is valid.
	 * @return
	 */
	public LuaScript createLuaScriptGetLicense(String csiUser, String csiPwd) {
		return new LuaScript(this.luaScriptBuilder.getSetLicenseScript(csiUser, csiPwd));
	}

	/**
	 * Creates an lua script which gets the CSI version.
	 * @return
	 */
	public LuaScript createLuaScriptGetCsiVersion() {
		return new LuaScript(this.luaScriptBuilder.getCsiVersionScript());
	}

	/**
	 * Creates an lua script which interprets the json data.
	 * @param jsonTelegram telegram in json-format
	 * @return
	 */
	public LuaScript createLuaScriptInterpretTelegram(String jsonTelegram) {
		StringBuilder strScript = new StringBuilder();
		strScript.append("ri_s = RadioInterpreter.new()\n");
		strScript.append("mbi_s = MBusInterpreter.new()\n");
		strScript.append("ri_s:setMBusInterpreter(mbi_s)\n");
		strScript.append("mbi_s:setRadioInterpreter(ri_s)\n");
		strScript.append("t = Telegram.new(Json.new(");
		strScript.append(jsonTelegram);
		strScript.append("))\n");
		strScript.append("if (gettype(t) == \"RadioTelegram\") then\n");
		strScript.append("ri_s:interpret(t)\n");
		strScript.append("elseif (gettype(t) == \"MBusTelegram\") then\n");
		strScript.append("mbi_s:interpret(t)\n");
		strScript.append("else\n");
		strScript.append("return nil\n");
		strScript.append("end\n");
		strScript.append("return t\n");

		return new LuaScript(strScript.toString());
	}

	/**
	 * Creates an lua script which get the last exception from Lua and returns the localized string, or if nil.
	 * @return
	 */
	public LuaScript createLuaScriptGetLastException() {
		StringBuilder strScript = new StringBuilder();
		strScript.append("l = Localisation.new()\n");
		strScript.append("ex = getLastException()\n");
		strScript.append("if ex ~= nil then\n");
		strScript.append(" return l:getString(ex:getId())\n");
		strScript.append("else\n");
		strScript.append(" return nil\n");
		strScript.append("end\n");

		return new LuaScript(strScript.toString());
	}

	/**
	 * Creates an lua script which returns the number of files found with the given {@link FileImportParameter} (with file import).
	 * @return
	 */
	public LuaScript createLuaScriptNumOfFilesFktCall() {
		return new LuaScript("return getNumberOfFilesToImport()\n");
	}

	/**
	 * Creates an lua script which parses the next file.
	 * Necessary for file import functionality.
	 * @return
	 */
	public LuaScript createLuaScriptGetNextFileDLFktCall() {
		return new LuaScript("return parseNextFile()\n");
	}

	/**
	 * Creates an lua script which runs a connection test.
	 * @return
	 */
	public LuaScript createLuaScriptConnectionTest() {
		return new LuaScript("return connectionTest()\n");
	}
	
	/**
	 * Creates an lua script which returns an name/filename of the choosen file from the file list. If no argument given all filenames will be returned.
	 * @param fileIndex is the position of the file you need
	 * @return
	 */
	public LuaScript createLuaScriptGetFileName(Integer fileIndex) {
		if (fileIndex == null) {
			return new LuaScript("return ds:getFileList()\n");
		} else {
			return new LuaScript("return ds:getFileList()[" + fileIndex +"]\n");
		}
	}

	/**
	 * Creates an lua script which get the import exception of the data source and returns the localized string, or if nil.
	 * @return
	 */
	public LuaScript createLuaScriptGetImportException() {
		StringBuilder strScript = new StringBuilder();		
		strScript.append("l = Localisation.new()\n");
		strScript.append("ex = ds:getImportException()\n");
		strScript.append("if ex ~= nil then\n");
		strScript.append(" return l:getString(ex:getId())\n");
		strScript.append("else\n");
		strScript.append(" return nil\n");
		strScript.append("end\n");

		return new LuaScript(strScript.toString());
	}

	/**
	 * Creates an lua script which returns all exceptions in a list.
	 * @return
	 */
	public LuaScript createLuaScriptPopExceptionListFktCall() {
		return new LuaScript("return popExceptionList()\n");
	}
}
