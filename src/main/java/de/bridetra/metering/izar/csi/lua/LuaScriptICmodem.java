/*
 * Builds, in its constructor, a Lua script that reads M-Bus data through a modem on a COM port
 * dialling a phone number, and stores the text in the inherited script field. Import parameters
 * are appended in order as Lua statements that set up the layers, device list, data source and
 * modem settings (baud rate, optional GSM PIN, dial prefix, timeout). The script then defines
 * connectionTest, getNumberOfFilesToImport and parseNextFile, which callers invoke by name after
 * the main script has run once. Only the modem-specific parts differ from the TCP/IP variant.
 */
package de.bridetra.metering.izar.csi.lua;

import de.bridetra.metering.izar.csi.importer.dto.ImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.IzarCenterReadingType;
import de.bridetra.metering.izar.csi.importer.dto.ic.MBusAddress;
import de.bridetra.metering.izar.csi.importer.dto.ic.MBusTemplateType;
import de.bridetra.metering.izar.csi.importer.dto.ic.ModemImportParameter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents an LUA script.
 * 
 */
public class LuaScriptICmodem extends LuaScript {

	private LuaScriptICmodem() { }

	public LuaScriptICmodem(LuaScriptBuilder luaScriptBuilder, ImportParameter imp, LuaScriptProcLvlType procLvl){
		this(luaScriptBuilder, imp, procLvl, "");
	}

	public LuaScriptICmodem(LuaScriptBuilder luaScriptBuilder, ImportParameter imp, LuaScriptProcLvlType procLvl, String pathToLogfile) {
		// imp must carry a ModemImportParameter, or the cast throws ClassCastException. Log setup
		// goes first so it covers every later statement.
		ModemImportParameter modemImp = (ModemImportParameter) imp.getIzarCenterImportParams();
		StringBuilder strScript = new StringBuilder();

		strScript.append(luaScriptBuilder.getSetLog(imp.getLogLvl(), pathToLogfile));
		// Set true only after all configuration lines have run. parseNextFile returns nil while it
		// is false.
		strScript.append("initCompleted = false\n");

		strScript.append(luaScriptBuilder.getDataConcentratorScript(procLvl));
		// The COM port goes into the physical layer and the phone number into the communication
		// layer, both escaped by luaString.
		strScript.append("phl = IPhysicalLayer.new(\"com://");
		strScript.append(luaString(modemImp.getModemPort()));
		strScript.append("\")\n");
		strScript.append("cl = ICommunicationLayer.new(\"modem://");
		strScript.append(luaString(modemImp.getModemPhoneNumber()));
		strScript.append("\", ref(phl))\n");
		strScript.append("dl = dc:getDeviceList()\n");

		switch (imp.getIzarCenterImportParams().getIzarCenterReadingType()) {
		case DIRECT:
			List<MBusAddress> devList = imp.getIzarCenterImportParams().getMbusDevices();

			// Each address becomes a registered device description. The reset telegram is added
			// only when non-empty, and the baud rate only when above zero. An empty list registers
			// nothing.
			for (MBusAddress device : devList) {
				strScript.append("dd = DeviceDescription.new(IDeviceID.new(\"");
				strScript.append(luaString(device.toString()));
				strScript.append("\"))\n");

				if ((device.getSelectionTelegram() != null) && (!device.getSelectionTelegram().isEmpty())) {
					strScript.append("dd:setApplicationReset(H(\"");
					strScript.append(luaString(device.getSelectionTelegram()));
					strScript.append("\"))\n");
				}

				if (device.getBaudrate() > 0) {
					strScript.append("dd:setMBusReadoutBaudrate(");
					strScript.append(device.getBaudrate());
					strScript.append(")\n");
				}

				strScript.append("dl:registerDevice(dd)\n");
			}

			strScript.append("ds = MBusDataSource.new()\n");
			break;
		case MEMORY:
			strScript.append("ds = IzarCenterDataSource.new()\n");

			//Set time-slot filter, if necessary
			long timeSlot = 0;
			// Milliseconds are divided by 1000 with truncation, e.g. 1700000000500 gives
			// 1700000000. A null date leaves the time slot at 0.
			Timestamp ts = imp.getStartReadingDate();
			if (ts != null) {
				timeSlot = ts.getTime() / 1000;				
			}
			strScript.append(luaScriptBuilder.getSetTimeSlotFileGenFilterScript(timeSlot));
			strScript.append(luaScriptBuilder.getSetTimeOffsetMBus());
			break;
		default:
			break;
		}

		strScript.append("ds:setDeviceID(MBusDeviceID.new(\"UHYD910EFFFFFFFF000\"))\n");
		strScript.append("ds:setCommunicationLayer(ref(cl))\n");
		// The baud rate is written unquoted, as a Lua number.
		strScript.append("ds:config(\"");
		strScript.append(LuaScriptConfigParam.BAUDRATE.toString());
		strScript.append("\", ");
		strScript.append(modemImp.getModemBaudrate());
		strScript.append(")\n");

		// The PIN is configured only when it is non-null and non-empty.
		if ((modemImp.getModemGsmPin() != null) && !(modemImp.getModemGsmPin().isEmpty())) {
			strScript.append("ds:config(\"");
			strScript.append(LuaScriptConfigParam.GSM_PIN.toString());
			strScript.append("\", \"");
			strScript.append(luaString(modemImp.getModemGsmPin()));
			strScript.append("\")\n");
		}

		// One leading < and one trailing > are stripped, and DT is appended unless already
		// present. For example, <ATX3> becomes ATX3DT, while ATDT stays ATDT. A null or empty init
		// string configures no prefix.
		String modemPrefix = modemImp.getModemInitString();
		if ((modemPrefix != null) && !modemPrefix.isEmpty()) {
			if (modemPrefix.startsWith("<")) {
				modemPrefix = modemPrefix.substring(1);
			}
			if (modemPrefix.endsWith(">")) {
				modemPrefix = modemPrefix.substring(0, modemPrefix.length() - 1);
			}
			if (!modemPrefix.endsWith("DT")) {
				modemPrefix = modemPrefix + "DT";	// tone dialing
			}

			strScript.append("ds:config(\"");
			strScript.append(LuaScriptConfigParam.MODEM_PREFIX.toString());
			strScript.append("\", \"");
			strScript.append(luaString(modemPrefix));
			strScript.append("\")\n");
		}

		strScript.append("ds:config(\"");
		strScript.append(LuaScriptConfigParam.MODEM_TIMEOUT.toString());
		strScript.append("\", ");
		// The timeout value is multiplied by 1000, e.g. 30 becomes 30000.
		strScript.append(modemImp.getModemTimeout() * 1000);
		strScript.append(")\n");

		// Authentication
		strScript.append(luaScriptBuilder.getSetICloginCredentials(imp.getIzarCenterImportParams()));
		strScript.append(luaScriptBuilder.getSetExtendedMbusConfig(imp.getIzarCenterImportParams()));
		strScript.append("ds:setDataConcentrator(ref(dc))\n");

		if (imp.getIzarCenterImportParams().getmBusTemplateTyp() == MBusTemplateType.WITHOUT_DUE_DATE){
			// without due date
			strScript.append(luaScriptBuilder.getSetNoDueDateFilterScript());
		}
		
		// Option 0 turns decryption off. Options 1 and 2 load the EDN file, add the passkey as an
		// extra default RF key, and add the file encryption key when it is non-empty. Other values
		// leave decryption untouched.
		switch (imp.getIzarCenterImportParams().getDecryptionOption()) {
			case 0:
				strScript.append("ri:enableDecryption(false)\n");
				break;
			case 1:
			case 2:
				// encrypted data, set key
				String ednFilePath = imp.getEdnFilePath();
				strScript.append(luaScriptBuilder.getSetEdnFilePathScript(ednFilePath));

				List<String> additionalPasskeys = new ArrayList<String>();
				additionalPasskeys.add(imp.getIzarCenterImportParams().getPasskey());
				strScript.append(luaScriptBuilder.addAdditionalDefaultRfKeys(additionalPasskeys));
				if ((imp.getDefaultFileEncryptionKey() != null) && (!imp.getDefaultFileEncryptionKey().isEmpty())) {
					strScript.append(luaScriptBuilder.addDefaultFileEncryptionKey(imp.getDefaultFileEncryptionKey()));
				}
				break;
			default:
				break;
		}

		strScript.append("initCompleted = true\n");
		
		// connection test functionality
		strScript.append("function connectionTest()\n");
		// For MEMORY, the test syncs with a one-telegram cap and deletes what it fetched. It then
		// restores the cap to 65535 so the real import is not limited.
		if (imp.getIzarCenterImportParams().getIzarCenterReadingType() == IzarCenterReadingType.MEMORY) {
			strScript.append("ds:setMaxNumberOfTelegrams(1)\n");
		}
		strScript.append("ds:startSync()\n");
		strScript.append("dl:deleteAllTelegrams()\n");
		if (imp.getIzarCenterImportParams().getIzarCenterReadingType() == IzarCenterReadingType.MEMORY) {
			strScript.append("ds:setMaxNumberOfTelegrams(65535)\n");
		}
		strScript.append("return 0\n");
		strScript.append("end\n");
				
		// number of files is unknown
		strScript.append("function getNumberOfFilesToImport()\n");
		// -1 marks an unknown file count, so callers keep calling parseNextFile until it returns
		// nil.
		strScript.append("return -1\n");
		strScript.append("end\n");
		
		// initialize importStarted-flag
		strScript.append("importStarted = false\n");
		strScript.append("alreadyCalledAfterFinished = false\n");
		
		// set function parseNextFile (get next File from List)
		strScript.append("function parseNextFile()\n");
		//init
		strScript.append("if not(initCompleted) then\n");
		strScript.append("return nil\n");
		strScript.append("end\n");
		// start asynch import
		strScript.append("if(not(importStarted)) then\n");
		// The first call starts the asynchronous import. Later calls check isImportFinished, and
		// the call that sees it finished sets the flag but still returns the list once more. Every
		// call after that returns nil.
		strScript.append("ds:startASync()\n");
		strScript.append("importStarted = true\n");
		strScript.append("else\n");
		//return nil because import is already finished
		strScript.append("if alreadyCalledAfterFinished then\n");
		strScript.append("return nil\n");
		strScript.append("end\n");
		// as long as import not finished proceed loop
		strScript.append("if(ds:isImportFinished()) then\n");
			//setting alreadyCalledAfterFinished flag
			strScript.append("alreadyCalledAfterFinished = true\n");
		strScript.append("end\n");
		strScript.append("end\n");
		// Each call that gets past the nil checks waits via sleep(4000) before returning the
		// current device list, which paces the caller's polling loop.
		strScript.append("sleep(4000)\n");
		// return the device list as string buffer
		strScript.append("return dl:__tostringbuffer(dl:getBeginDeviceDescriptionIterator(DeviceDescriptionIteratorFilter.new(1), true))\n");		
		strScript.append("end\n");
		
		strScript.append(luaScriptBuilder.getSetExceptionCallback());

		this.script = strScript.toString();
	}

	/**
	 * Escapes backslashes first, so those added for quotes and line breaks are not doubled; e.g.
	 * C:\x becomes C:\\x. A null value becomes the text null.
	 */
	private static String luaString(Object value) {
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * @param script
	 */
	public LuaScriptICmodem(String script) {
		// Wraps already built script text without generating anything.
		this.script = script;
	}

}
