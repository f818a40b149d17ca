package de.bridetra.metering.izar.csi.lua;

import de.bridetra.metering.izar.csi.importer.dto.ImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.IzarLogLevel;
import de.bridetra.metering.izar.csi.importer.dto.ProxyParameter;
import de.bridetra.metering.izar.csi.importer.dto.fn.FixedNetworkTemplateType;
import de.bridetra.metering.izar.csi.importer.dto.ic.ExtendedMBusParamter;
import de.bridetra.metering.izar.csi.importer.dto.ic.IzarCenterImportParameter;

import java.io.File;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class LuaScriptBuilder {

    public LuaScriptBuilder() {
    }

    /**
     * Escapes a value for use inside a double-quoted Lua string literal.
     *
     * @param value value to embed.
     * @return The escaped value.
     */
    private static String escapeLuaString(final String value) {
        String text = String.valueOf(value);
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    escaped.append("\\\\");
                    break;
                case '"':
                    escaped.append("\\\"");
                    break;
                case '\n':
                    escaped.append("\\n");
                    break;
                case '\r':
                    escaped.append("\\r");
                    break;
                case '\0':
                    escaped.append("\\0");
                    break;
                default:
                    escaped.append(c);
                    break;
            }
        }
        return escaped.toString();
    }

    /**
     * Generates the CSI module license script.
     *
     * @param userName CSI license user name.
     * @param password CSI license password.
     * @return Script that sets the CSI license.
     */
    public String getSetLicenseScript(final String userName, final String password) {
        StringBuilder script = new StringBuilder("return License.check(\"");
        script.append(escapeLuaString(userName));
        script.append("\", ");
        script.append("\"");
        script.append(escapeLuaString(password));
        script.append("\");");
        return script.toString();
    }

    public String getCsiVersionScript() {
        return "return Environment.getVersion();";
    }

    /**
     * Initialization script part that sets up the data concentrator.
     *
     * @param procLvl The process level the DC should use
     * @return LUA script part that configures the DataConcentrator
     */
    public String getDataConcentratorScript(final LuaScriptProcLvlType procLvl) {
        StringBuilder strScript = new StringBuilder();

        // initialize a new data concentrator
        strScript.append("dc = DataConcentrator.new()\n");

        // initialize a new MBusInterpreter
        strScript.append("mbi = MBusInterpreter.new()\n");

        // set the process level
        strScript.append("mbi:setProcessLevel(");
        strScript.append(procLvl.toString());
        strScript.append(")\n");

        // set merge embedded data
        strScript.append("mbi:setMergeEmbeddedData(true)\n");

        // add the needed SpecToTelegram converter
        strScript.append("mbi:addManuSpec2TelegramConverter(HydrometerSpec2TelegramConverter.new())\n");
        strScript.append("mbi:setSkip2FValues(true)\n");

        // initialize a new RadioInterpreter
        strScript.append("ri = RadioInterpreter.new()\n");
        // set the process level
        strScript.append("ri:setProcessLevel(");
        strScript.append(procLvl.toString());
        strScript.append(")\n");

        // set the decryption key usage mode
        strScript.append("ri:setDecryptionKeyUsageMode(0x010601)\n");

        // Assign the MBusInterpreter to the radio interpreter
        strScript.append("ri:setMBusInterpreter(mbi)\n");

        // Assign the radio interpreter to the MBusInterpreter
        strScript.append("mbi:setRadioInterpreter(ri)\n");

        // Assign the MBusInterpreter to the data concentrator
        strScript.append("dc:setMBusInterpreter(mbi)\n");
        // Assign the radio interpreter to the data concentrator
        strScript.append("dc:setRadioInterpreter(ri)\n");

        // Add the default DataConcentrator filter
        strScript.append("ddcf = DefaultDataConcentratorFilter.new()\n");
        // Skip all unknown telegrams
        strScript.append("ddcf:setSkipTelegramType(TELTYPE_UNKNOWN)\n");
        // Assign the default DataConcentrator filter
        strScript.append("dc:addFilter(ddcf)\n");
        return strScript.toString();
    }

    /**
     * @param additionalPasskeys List of additional passkeys.
     * @return A list of passkeys the CSI should use.
     */
    public String addAdditionalDefaultRfKeys(final List<String> additionalPasskeys) {
        StringBuilder strScript = new StringBuilder();
        if (additionalPasskeys != null) {
            for (String additionalPassKey : additionalPasskeys) {
                strScript.append("dl:addDefaultRfKey(");
                strScript.append("HexString.new(\"");
                strScript.append(escapeLuaString(additionalPassKey));
                strScript.append("\")");
                strScript.append(")\n");
            }
        }
        return strScript.toString();
    }

    /**
     * Set a list of Id-Key pairs as known devices for the script.
     *
     * @param devKeys List of ID - keys
     * @return A script that registers the devices.
     */
    public String addAdditionalDeviceKeys(final Map<String, String> devKeys) {
        StringBuilder strScript = new StringBuilder();
        if (devKeys != null) {
            for (Map.Entry<String, String> entry : devKeys.entrySet()) {
                strScript.append("dl:registerDevice(IDeviceID.new(\"");
                strScript.append(escapeLuaString(entry.getKey()));
                strScript.append("\"), HexString.new(\"");
                strScript.append(escapeLuaString(entry.getValue()));
                strScript.append("\"))\n");
            }
        }
        return strScript.toString();
    }

    /**
     * Set the key to encrypt xml output files.
     *
     * @param hexDefaulFileEncryptionKey default encrytion key for output files.
     * @return A script to set the output encryption key.
     */
    public String addDefaultFileEncryptionKey(final String hexDefaulFileEncryptionKey) {
        StringBuilder strScript = new StringBuilder();

        strScript.append("dl:addDefaultRfKey(");
        strScript.append("HexString.new(\"");
        strScript.append(escapeLuaString(hexDefaulFileEncryptionKey));
        strScript.append("\")");
        strScript.append(")\n");

        return strScript.toString();
    }

    /**
     * @param ednFilePath Path of the ednFile.
     * @return A script to set the encoded device list file.
     */
    public String getSetEdnFilePathScript(final String ednFilePath) {
        StringBuilder strScript = new StringBuilder();
        strScript.append("keyFiles = LocalFileSystem.new(\"");
        strScript.append(escapeLuaString(ednFilePath));
        strScript.append("\")\n");
        strScript.append("dl:readKeyFile(keyFiles)\n");
        return strScript.toString();
    }

    /**
     * Set the time-slot generation filter.
     *
     * @param startReadingDate start of the time slot in seconds; no time slot if not positive.
     * @return A script to set the time-slot generation filter.
     */
    public String getSetTimeSlotFileGenFilterScript(final long startReadingDate) {
        StringBuilder strScript = new StringBuilder();

        if (startReadingDate > 0) {
            strScript.append("dtStart = DateTime.new()\n");
            strScript.append("dtStart:setDateTimeSec(");
            strScript.append(startReadingDate);
            strScript.append(")\n");

            strScript.append("ts = TimeSlot.new()\n");
            strScript.append("ts:setStart(dtStart)\n");
            strScript.append("ts:setEnd(nil)\n");
        }
        strScript.append("tsGenFilter = DefaultFileDataSourceFilter.new()\n");
        if (startReadingDate > 0) {
            strScript.append("tsGenFilter:addTimeSlot(ts)\n");
        }
        strScript.append("tsGenFilter:setFileGeneration(FILEGEN_FIRST + FILEGEN_SECOND)\n");
        strScript.append("ds:addFilter(tsGenFilter)\n");
        return strScript.toString();
    }

    /**
     * IzarNET 1, Mesocom: Corrects the time zone of IzarCenter files and applies the user time offset.
     *
     * @param imp import parameters with time zone and time offset.
     * @return A script to carry out time-offset.
     */
    public String getSetTimeOffsetFN(final ImportParameter imp) {
        StringBuilder strScript = new StringBuilder();

        strScript.append("hookTimeOffset = {}\n");
        strScript.append("function hookTimeOffset.modifyTelegramDateTime(originalTime, fileCreationTime, receiverUploadTime, telegram, fileFormat)\n");

        strScript.append("if (fileFormat == FILETYPE_IZARCENTER) then\n");
        // Each file time takes the zone's offset at that time, from the zone's changes up to now
        // (local time before each change, offset after it), so both daylight-saving periods are right.
        ZoneRules zoneRules = TimeZone.getTimeZone(imp.getTimeZoneId()).toZoneId().getRules();
        strScript.append("local offset = ");
        strScript.append(zoneRules.getOffset(Instant.EPOCH).getTotalSeconds() / 60 * -1);
        strScript.append("\nfor _, change in ipairs({");
        for (ZoneOffsetTransition change = zoneRules.nextTransition(Instant.EPOCH);
                change != null && change.getInstant().isBefore(Instant.now());
                change = zoneRules.nextTransition(change.getInstant())) {
            strScript.append("{");
            strScript.append(change.getDateTimeBefore().toEpochSecond(ZoneOffset.UTC));
            strScript.append(", ");
            strScript.append(change.getOffsetAfter().getTotalSeconds() / 60 * -1);
            strScript.append("}, ");
        }
        strScript.append("}) do\n");
        strScript.append("if (originalTime:getDateTimeSec() >= change[1]) then offset = change[2] end\n");
        strScript.append("end\n");
        strScript.append("originalTime:addMinutes(offset)\n");
        strScript.append("end\n");

        // Apply the configured time offset in hours.
        if (imp.getFixedNetworkImportParams().getTimeOffset() != 0) {
            strScript.append("originalTime:addMinutes(");
            strScript.append(imp.getFixedNetworkImportParams().getTimeOffset() * 60);
            strScript.append(")\n");
        }
        strScript.append("return originalTime\nend\n");

        strScript.append("ds:addDateTimeModifier(hookTimeOffset)\n");
        return strScript.toString();
    }

    /**
     * IzarNET 1, MBus: Sets time-offset to multiples of 5-minute of received lenth.
     *
     * @return A script to carry out time-offset.
     */
    public String getSetTimeOffsetMBus() {
        StringBuilder strScript = new StringBuilder();

        strScript.append("hookTimeOffset = {}\n");
        strScript.append("function hookTimeOffset.modifyTelegramDateTime(originalTime, centerTime, computerTime, telegram)\n");

        strScript.append("originalTime:addMinutes(math.floor(((computerTime:getDateTimeSec()-centerTime:getDateTimeSec())/60)/5+0.5)*5)\n");
        strScript.append("return originalTime\n");
        strScript.append("end\n");
        strScript.append("ds:addDateTimeModifier(hookTimeOffset)\n");
        return strScript.toString();
    }

    /**
     * Install a receiver-id filter script.
     *
     * @param receiverId receiver-id to filter
     * @return A script to carry out a receiver-id filter.
     */
    public String getSetReceiverIdFilterScript(final String receiverId) {
        StringBuilder strScript = new StringBuilder();
        strScript.append("idFilter = DefaultFileDataSourceFilter.new()\n");
        strScript.append("idFilter:addReceiverId(\"");
        strScript.append(escapeLuaString(receiverId));
        strScript.append("\")\n");
        strScript.append("idFilter:setFilterDirectories(true)\n");
        strScript.append("ds:addFilter(idFilter)\n");
        return strScript.toString();
    }

    public String getSetNoDueDateFilterScript() {
        StringBuilder strScript = new StringBuilder();

        strScript.append("hookDueDate = {}\n");
        strScript.append("function hookDueDate.valueFilterInterpret(telegram, value)\n");
        strScript.append(" storageNr = value:getStorageNumber()\n");
        strScript.append(" if (storageNr ~= 0) then\n");
        strScript.append("  return false\n");
        strScript.append(" end\n return true\n");
        strScript.append("end\n");

        strScript.append("mbi:addFilter(hookDueDate)\n");

        return strScript.toString();
    }

    /**
     * Sets a medium filter script depending on the given fixed-network template type.<br/>
     * Note that this will add the filter but does not remove any previously added filter.
     *
     * @param template Fixed-network template-type.
     * @return A script to carry out a medium filter.
     */
    public String getSetMediumFilterScript(final FixedNetworkTemplateType template) {
        StringBuilder strScript = new StringBuilder();

        switch (template) {
            case WATER_METERS_ONLY:
                strScript.append("hookMedium = {}\n");
                strScript.append("function hookMedium.getToAddTelegram(telegram, dataConcentrator)\n");
                strScript.append(" devId = telegram:getDeviceID()\n");
                strScript.append(" if (\"MBusDeviceID\" == gettype(devId)) then\n");
                strScript.append("  devType = devId:getDeviceType()\n");
                strScript.append("  if(devType == 7) then\n");
                strScript.append("   return true\n");
                strScript.append("  end\n");
                strScript.append(" elseif (\"SPDEDeviceID\" == gettype(devId)) then\n");
                strScript.append("  -- sappel meters are always treated as medium water\n");
                strScript.append("  return true\n");
                strScript.append(" end\n");
                strScript.append(" return false\n");
                strScript.append("end\n");
                strScript.append("dc:addFilter(hookMedium)\n");
                break;

            case ENERGY_METERS_ONLY:
                strScript.append("hookMedium = {}\n");
                strScript.append("function hookMedium.getToAddTelegram(telegram, dataConcentrator)\n");
                strScript.append(" devId = telegram:getDeviceID()\n");
                strScript.append(" if (\"MBusDeviceID\" == gettype(devId)) then\n");
                strScript.append("  devType = devId:getDeviceType()\n");
                strScript.append("  if(devType == 4) then\n");
                strScript.append("   return true\n");
                strScript.append("  end\n");
                strScript.append(" end\n");
                strScript.append(" return false\n");
                strScript.append("end\n");
                strScript.append("dc:addFilter(hookMedium)\n");
                break;

            case ELECTRICITY_METERS_ONLY:
                strScript.append("hookMedium = {}\n");
                strScript.append("function hookMedium.getToAddTelegram(telegram, dataConcentrator)\n");
                strScript.append(" devId = telegram:getDeviceID()\n");
                strScript.append(" if (\"MBusDeviceID\" == gettype(devId)) then\n");
                strScript.append("  devType = devId:getDeviceType()\n");
                strScript.append("  if(devType == 2) then\n");
                strScript.append("   return true\n");
                strScript.append("  end\n");
                strScript.append(" end\n");
                strScript.append(" return false\n");
                strScript.append("end\n");
                strScript.append("dc:addFilter(hookMedium)\n");
                break;

            case GAS_METERS_ONLY:
                strScript.append("hookMedium = {}\n");
                strScript.append("function hookMedium.getToAddTelegram(telegram, dataConcentrator)\n");
                strScript.append(" devId = telegram:getDeviceID()\n");
                strScript.append(" if (\"MBusDeviceID\" == gettype(devId)) then\n");
                strScript.append("  devType = devId:getDeviceType()\n");
                strScript.append("  if(devType == 3) then\n");
                strScript.append("   return true\n");
                strScript.append("  end\n");
                strScript.append(" end\n");
                strScript.append(" return false\n");
                strScript.append("end\n");
                strScript.append("dc:addFilter(hookMedium)\n");
                break;

            default:
                break;
        }
        return strScript.toString();
    }

    public String getSetExceptionCallback() {
        StringBuilder strScript = new StringBuilder();

        strScript.append("exIndex = 1\n");
        strScript.append("exList = {}\n");

        strScript.append("hookException = {}\n");
        strScript.append("function hookException.importExceptionHandler(exception, object)\n");
        strScript.append("if gettype(object, 1) == \"DeviceDescription\" then\n");
        strScript.append("exList[exIndex] = \"DeviceDescription: meter \"..object:getDeviceID():getDeviceIDAsString()..\" \"..loc:getString(exception):format()..\" (\" ..exception:getId()..\")\"\n");
        strScript.append("exIndex = exIndex + 1\n");
        strScript.append("else\n");
        strScript.append("exList[exIndex] = gettype(object, 1)..\": \"..loc:getString(exception):format()..\" (\" ..exception:getId()..\")\"\n");
        strScript.append("exIndex = exIndex + 1\n");
        strScript.append("end\n");
        strScript.append("end\n");
        strScript.append("ds:addImportExceptionHandler(hookException)\n");

        strScript.append("function popExceptionList()\n");
        strScript.append("if exIndex <= 1 then\n");
        strScript.append("return nil\n");
        strScript.append("end\n");
        strScript.append("local toReturn = table.concat(exList, \"\\n\")\n");
        strScript.append("for k in ipairs(exList) do\n");
        strScript.append("exList[k] = nil\n");
        strScript.append("end\n");
        strScript.append("exIndex = 1\n");
        strScript.append("return toReturn\n");
        strScript.append("end\n");

        return strScript.toString();
    }

    /**
     * Set the proxy configuration for the CSI module.
     *
     * @param proxyParam The parameters to config.
     * @return The script with the proxy configuration.
     */
    public String getSetProxyScript(final ProxyParameter proxyParam) {
        StringBuilder strScript = new StringBuilder();
        StringBuilder proxyConfig = new StringBuilder();

        // The proxy server configurations must not containt the protocol-tag
        String lclProxyServer;
        if (proxyParam.getProxyServer().startsWith("http://")) {
            lclProxyServer = proxyParam.getProxyServer().replaceFirst("http://", "");
        } else {
            lclProxyServer = proxyParam.getProxyServer();
        }

		/* 
         * CSI Proxy Configuration String:
		 * http://<username>:<password>@<proxy>:<port>
		 * username, password and port are optional, but username must be present if using password
		 */
        proxyConfig.append("http://");

        if (proxyParam.getProxyUsername() != null && !proxyParam.getProxyUsername().isEmpty()) {
            proxyConfig.append(proxyParam.getProxyUsername());
            if (proxyParam.getProxyPassword() != null && !proxyParam.getProxyPassword().isEmpty()) {
                proxyConfig.append(":");
                proxyConfig.append(proxyParam.getProxyPassword());
            }
            proxyConfig.append("@");
        }
        proxyConfig.append(lclProxyServer);

        if (proxyParam.getProxyPort() != null && !proxyParam.getProxyPort().isEmpty()) {
            proxyConfig.append(":");
            proxyConfig.append(proxyParam.getProxyPort());
        }

        strScript.append("fs:setProxy(\"");
        strScript.append(escapeLuaString(proxyConfig.toString()));
        strScript.append("\")\n");

        return strScript.toString();
    }

    /**
     * Configure the CSI to communicate with the IzarCenter.
     *
     * @param icImp IzarCenter import parameters with the MBus credentials.
     * @return A script that configures the login credentials.
     */
    public String getSetICloginCredentials(final IzarCenterImportParameter icImp) {
        StringBuilder strScript = new StringBuilder();

        // configure the username
        strScript.append("ds:config(\"");
        strScript.append(LuaScriptConfigParam.USERNAME.toString());
        strScript.append("\", ");
        strScript.append(icImp.getMbusUsername());
        strScript.append(")\n");

        if (icImp.getMbusPassword() != null && !icImp.getMbusPassword().isEmpty()) {
            // configure the password
            strScript.append("ds:config(\"");
            strScript.append(LuaScriptConfigParam.PASSWORD.toString());
            strScript.append("\", \"");
            strScript.append(escapeLuaString(icImp.getMbusPassword()));
            strScript.append("\")\n");
        }

        return strScript.toString();
    }

    /**
     * Configure the CSI to use the configured Extended MBus Settings.<br/>
     * <u>Important: Work - dont't change!</u>
     *
     * @param icImp IzarCenter import parameters with the extended MBus settings.
     * @return A script that configures the extended MBus settings.
     */
    public String getSetExtendedMbusConfig(final IzarCenterImportParameter icImp) {
        StringBuilder strScript = new StringBuilder();

        ExtendedMBusParamter extMbus = icImp.getExtMbus();

        strScript.append("ds:config(\"");
        strScript.append(LuaScriptConfigParam.DATABITS);

        strScript.append("\", ");
        strScript.append(extMbus.getDataBits());
        strScript.append(")\n");

        // Stop bits
        strScript.append("ds:config(\"");
        strScript.append(LuaScriptConfigParam.STOPBITS);
        strScript.append("\", \"");
        strScript.append(extMbus.getStopBits());
        strScript.append("\")\n");

        String parity = extMbus.getParity();
        // The CSI expects "no" instead of "none"
        if (parity.equalsIgnoreCase("none")) {
            parity = "no";
        }

        // Parity
        strScript.append("ds:config(\"");
        strScript.append(LuaScriptConfigParam.PARITY);
        strScript.append("\", \"");
        strScript.append(escapeLuaString(parity));
        strScript.append("\")\n");

        // RTS
        strScript.append("ds:config(\"");
        strScript.append(LuaScriptConfigParam.RTS);
        strScript.append("\", \"");
        strScript.append(escapeLuaString(extMbus.getRtsLineMode().toLowerCase()));
        strScript.append("\")\n");

        // DTR
        strScript.append("ds:config(\"");
        strScript.append(LuaScriptConfigParam.DTR);
        strScript.append("\", \"");
        strScript.append(escapeLuaString(extMbus.getDtrLineMode().toLowerCase()));
        strScript.append("\")\n");

        // Recalculate the received time-out for the config API
        // Timeout no answer
        strScript.append("ds:config(\"");
        strScript.append(LuaScriptConfigParam.TIMEOUT_NO_ANSWER);
        strScript.append("\", ");
        strScript.append(
                (int) ((extMbus.getComTimeout() / 2.4) + extMbus.getComTimeoutOffset() + 0.5));
        strScript.append(")\n");

        // Timeout after Telegram
        strScript.append("ds:config(\"");
        strScript.append(LuaScriptConfigParam.TIMEOUT_AFTER_TELEGRAM);
        strScript.append("\", \"");
        strScript.append(extMbus.getComTimeoutByte());
        strScript.append(" bittime\"");
        strScript.append(")\n");

        // Timeout without receiving (dead-time)
        strScript.append("ds:config(\"");
        strScript.append(LuaScriptConfigParam.TIME_NO_RECEIVE);
        strScript.append("\", \"");
        strScript.append(extMbus.getComDeadtime());
        strScript.append(" bittime\"");
        strScript.append(")\n");

        // Max retries
        strScript.append("ds:config(\"");
        strScript.append(LuaScriptConfigParam.RETRIES.toString());
        strScript.append("\", ");
        strScript.append(extMbus.getMaxRetries());
        strScript.append(")\n");

        if (extMbus.isSynchronizeTime() == true) {
            strScript.append("ds:config(\"");
            strScript.append(LuaScriptConfigParam.TIMESYNC.toString());
            strScript.append("\", ");
            strScript.append("TIMESYNC_LOCAL");
            strScript.append(")\n");
        }

        return strScript.toString();
    }

    /**
     * Not implemented; always returns null.
     *
     * @param icImp              parameters to configure.
     * @param configVariableName variable name to use.
     * @return Always null.
     */
    public String getSetExtendedMBusConfigSetDontKnow(final IzarCenterImportParameter icImp, final String configVariableName) {
        return null;
    }

    /**
     * @param icImp              parameters to configure.
     * @param configVariableName variable name to use as configuration function call.
     * @return A string containing the script to config.
     */
    public String getSetExtendedMBusConfigSetDK2(final IzarCenterImportParameter icImp, String configVariableName) {
        StringBuilder strScript = new StringBuilder();
        ExtendedMBusParamter extMbus = icImp.getExtMbus();
        // Fall back to the default variable name
        if (configVariableName == null) {
            configVariableName = "ipl";
        }

        // Parity
        String parity = extMbus.getParity();
        // The CSI expects "no" instead of "none"
        if (parity.equalsIgnoreCase("none")) {
            parity = "no";
        }

        strScript.append(configVariableName);
        strScript.append(":config(\"");
        strScript.append(LuaScriptConfigParam.PARITY);
        strScript.append("\", \"");
        strScript.append(escapeLuaString(parity));
        strScript.append("\")\n");

        // RTS
        strScript.append(configVariableName);
        strScript.append(":config(\"");
        strScript.append(LuaScriptConfigParam.RTS);
        strScript.append("\", \"");
        strScript.append(escapeLuaString(extMbus.getRtsLineMode().toLowerCase()));
        strScript.append("\")\n");

        // DTR
        strScript.append(configVariableName);
        strScript.append(":config(\"");
        strScript.append(LuaScriptConfigParam.DTR);
        strScript.append("\", \"");
        strScript.append(escapeLuaString(extMbus.getDtrLineMode().toLowerCase()));
        strScript.append("\")\n");

        // Recalculate the received time-out for the config API
        // Timeout no answer
        strScript.append(configVariableName);
        strScript.append(":config(\"");
        strScript.append(LuaScriptConfigParam.TIMEOUT_NO_ANSWER);
        strScript.append("\", ");
        strScript.append(
                (int) ((extMbus.getComTimeout() / 2.4) + extMbus.getComTimeoutOffset() + 0.5));
        strScript.append(")\n");

        // Timeout after Telegram
        strScript.append(configVariableName);
        strScript.append(":config(\"");
        strScript.append(LuaScriptConfigParam.TIMEOUT_AFTER_TELEGRAM);
        strScript.append("\", \"");
        strScript.append(extMbus.getComTimeoutByte());
        strScript.append(" bittime\"");
        strScript.append(")\n");

        // Timeout without receiving (dead-time)
        strScript.append(configVariableName);
        strScript.append(":config(\"");
        strScript.append(LuaScriptConfigParam.TIME_NO_RECEIVE);
        strScript.append("\", \"");
        strScript.append(extMbus.getComDeadtime());
        strScript.append(" bittime\"");
        strScript.append(")\n");

        // Max retries
        strScript.append(configVariableName);
        strScript.append(":config(\"");
        strScript.append(LuaScriptConfigParam.RETRIES.toString());
        strScript.append("\", ");
        strScript.append(extMbus.getMaxRetries());
        strScript.append(")\n");

        if (extMbus.isSynchronizeTime() == true) {
            strScript.append(configVariableName);
            strScript.append(":config(\"");
            strScript.append(LuaScriptConfigParam.TIMESYNC.toString());
            strScript.append("\", ");
            strScript.append("TIMESYNC_LOCAL");
            strScript.append(")\n");
        }

        return strScript.toString();
    }

    /**
     * Set system logger of the CSI module.
     *
     * @param izarnet1LogLevel log level to use; no script if null.
     * @param filepath output file for logging; a default file is used if empty.
     * @return A script that configures the logging.
     */
    public String getSetLog(final IzarLogLevel izarnet1LogLevel, final String filepath) {

        if (izarnet1LogLevel == null) {
            return "";
        }

        StringBuilder strScript = new StringBuilder();
        final String DEFAULT_FILE_NAME = "csimodule.log";
        String localFilePath = "";

        switch (izarnet1LogLevel) {
            case OFF:
            case FATAL:
            case WARN:
            case ERROR:
            case INFO:
            default:
                return "setLogLevel(4)\n";
            case TRACE:
                // Level all
                strScript.append("setLogLevel(-1)\n");
                strScript.append(getSetLogPath(filepath));
                return strScript.toString();
            case DEBUG:
                // Level 0
                strScript.append("setLogLevel(0)\n");
                strScript.append(getSetLogPath(filepath));
                return strScript.toString();
            case ALL:
                // Level all
                strScript.append("setLogLevel(-1)\n");
                // Open/create log file
                strScript.append("setLogFileName(\"");
                // does user gave a filepath.
                if (!filepath.isEmpty()) {
                    localFilePath = filepath;
                } else {
                    // Look for system instance root.
                    String instanceRoot = System.getProperty("com.sun.aas.instanceRoot");
                    if (instanceRoot != null && !instanceRoot.isEmpty()) {
                        File logfile = new File(System.getProperty("com.sun.aas.instanceRoot")
                                + System.getProperty("file.separator") + "logs"
                                + System.getProperty("file.separator") + DEFAULT_FILE_NAME);
                        localFilePath = logfile.getAbsolutePath();
                    } else { // File path not given, instance Root not given -> use temp directory and default file name.
                        File logfile = new File(System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + DEFAULT_FILE_NAME);
                        localFilePath = logfile.getAbsolutePath();
                    }
                }

                // Make a lua-complient path
                strScript.append(escapeLuaString(localFilePath));

                strScript.append("\")\n");
                break;
        }

        return strScript.toString();
    }

    /**
     * Sets the path of the logfile. If no filepath given a new innerfile with default name 'csimodule.log' is
     * created and appended to the path.
     *
     * @param filepath output file for logging; a default file is used if empty.
     * @return A script that sets the log file name.
     */
    private String getSetLogPath(final String filepath) {
        StringBuilder strScript = new StringBuilder();

        final String DEFAULT_FILE_NAME = "csimodule.log";
        String localFilePath;

        strScript.append("setLogFileName(\"");
        // does user gave a filepath.
        if (!filepath.isEmpty()) {
            localFilePath = filepath;
        } else {
            // Look for system instance root.
            String instanceRoot = System.getProperty("com.sun.aas.instanceRoot");
            if (instanceRoot != null && !instanceRoot.isEmpty()) {
                File logfile = new File(System.getProperty("com.sun.aas.instanceRoot")
                        + System.getProperty("file.separator") + "logs"
                        + System.getProperty("file.separator") + DEFAULT_FILE_NAME);
                localFilePath = logfile.getAbsolutePath();
            } else { // File path not given, instance Root not given -> use temp directory and default file name.
                File logfile = new File(System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + DEFAULT_FILE_NAME);
                localFilePath = logfile.getAbsolutePath();
            }
        }
        // Make a lua-complient path
        strScript.append(escapeLuaString(localFilePath));
        strScript.append("\")\n");
        return strScript.toString();
    }

}
