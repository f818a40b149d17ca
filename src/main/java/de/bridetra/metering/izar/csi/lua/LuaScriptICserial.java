/*
 * Builds, in the constructor, the text of a Lua script that reads meter data over a serial COM
 * port, and stores it in the inherited script field. One StringBuilder is filled in a fixed order:
 * logging, the physical and communication layers, a data source chosen by reading type, serial and
 * login settings, decryption, and then the Lua functions connectionTest, getNumberOfFilesToImport
 * and parseNextFile, which run later. Lua globals such as phl, cl, dl and ds are shared between
 * these fragments, so any line that uses one must come after the line that assigns it.
 */
package de.bridetra.metering.izar.csi.lua;

import de.bridetra.metering.izar.csi.importer.dto.ImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.IzarCenterReadingType;
import de.bridetra.metering.izar.csi.importer.dto.ic.MBusAddress;
import de.bridetra.metering.izar.csi.importer.dto.ic.MBusTemplateType;
import de.bridetra.metering.izar.csi.importer.dto.ic.SerialImportParameter;

import java.util.ArrayList;
import java.util.List;

public class LuaScriptICserial extends LuaScript {

    private LuaScriptICserial() {
        super();
    }

    /**
     * lua script for izar center imports (serial)
     */
    public LuaScriptICserial(LuaScriptBuilder luaScriptBuilder, ImportParameter imp,
                             LuaScriptProcLvlType procLvl) {
        // Passes an empty log file path on to the full constructor.
        this(luaScriptBuilder, imp, procLvl, "");
    }

    public LuaScriptICserial(LuaScriptBuilder luaScriptBuilder, ImportParameter imp,
                             LuaScriptProcLvlType procLvl, String pathToLogfile) {
        super();
        // The cast throws ClassCastException unless the import parameters are the serial kind.
        SerialImportParameter serialImp = (SerialImportParameter) imp.getIzarCenterImportParams();
        StringBuilder strScript = new StringBuilder();
        strScript.append(luaScriptBuilder.getSetLog(imp.getLogLvl(), pathToLogfile));
        // Cleared before setup and set to true only after all configuration is emitted;
        // parseNextFile returns nil while it is false.
        strScript.append("initCompleted = false\n");
        // Must precede every emitted line that uses dc, such as the device list lookup and
        // setDataConcentrator, because dc is not assigned anywhere else in this text.
        strScript.append(luaScriptBuilder.getDataConcentratorScript(procLvl));
        strScript.append("phl = IPhysicalLayer.new(\"com://");
        strScript.append(serialImp.getComPort());
        strScript.append("\")\n");
        // The variable name cl is repeated in setCommunicationLayer below, so both spellings must
        // match.
        strScript.append("cl");
        strScript.append(" = ICommunicationLayer.new(\"none://\", ref(phl))\n");
        strScript.append("dl = dc:getDeviceList()\n");
        // add slave devices AND create datasource
        switch (imp.getIzarCenterImportParams().getIzarCenterReadingType()) {
            case DIRECT:
                // add one device description for every configured slave
                List<MBusAddress> devList = imp.getIzarCenterImportParams()
                        .getMbusDevices();
                // Each address adds one registered DeviceDescription. For example, a device with
                // baud rate 2400 and no selection telegram gives three lines: the dd assignment,
                // setMBusReadoutBaudrate(2400) and registerDevice. An empty list registers nothing
                // but still creates ds, and a null list throws NullPointerException here.
                for (MBusAddress device : devList) {
                    strScript.append("dd = DeviceDescription.new(IDeviceID.new(\"");
                    strScript.append(device.toString());
                    strScript.append("\"))\n");
                    if (device.getSelectionTelegram() != null && !device.getSelectionTelegram().isEmpty()) {
                        strScript.append("dd:setApplicationReset(H(\"");
                        strScript.append(device.getSelectionTelegram());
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
            // Reads stored data instead of polling slaves, so a time slot filter from the start
            // reading date in seconds and a time offset are added.
            case MEMORY:
                strScript.append("ds = IzarCenterDataSource.new()\n");
                strScript.append(luaScriptBuilder.getSetTimeSlotFileGenFilterScript(imp.getStartReadingDateSeconds()));
                strScript.append(luaScriptBuilder.getSetTimeOffsetMBus());
                break;
            default:
                break;
        }
        // configure serial settings
        strScript.append("ds:setDeviceID(MBusDeviceID.new(\"UHYD910EFFFFFFFF000\"))\n");
        strScript.append("ds:setCommunicationLayer(ref(");
        strScript.append("cl");
        strScript.append("))\n");
        strScript.append("ds:config(\"");
        strScript.append(LuaScriptConfigParam.BAUDRATE.toString());
        strScript.append("\", ");
        // The baud rate is appended unquoted, so it reaches Lua as a number.
        strScript.append(serialImp.getBoudrate());
        strScript.append(")\n");
        strScript.append(luaScriptBuilder.getSetICloginCredentials(imp.getIzarCenterImportParams()));
        strScript.append(luaScriptBuilder.getSetExtendedMbusConfig(imp.getIzarCenterImportParams()));
        strScript.append("ds:setDataConcentrator(ref(dc))\n");
        // The no-due-date filter is emitted only for the WITHOUT_DUE_DATE template.
        if (imp.getIzarCenterImportParams().getmBusTemplateTyp()
                == MBusTemplateType.WITHOUT_DUE_DATE) {
            strScript.append(luaScriptBuilder.getSetNoDueDateFilterScript());
        }
        // disable decryption or configure the decryption keys
        switch (imp.getIzarCenterImportParams().getDecryptionOption()) {
            // Option 0 turns decryption off. Options 1 and 2 take the same path, and any other
            // value emits nothing.
            case 0:
                strScript.append("ri:enableDecryption(false)\n");
                break;
            case 1:
            case 2:
                String ednFilePath = imp.getEdnFilePath();
                strScript.append(luaScriptBuilder.getSetEdnFilePathScript(ednFilePath));
                List<String> additionalPasskeys = new ArrayList<>();
                // The passkey is wrapped in a one-element list because the builder method takes a
                // list.
                additionalPasskeys.add(imp.getIzarCenterImportParams().getPasskey());
                strScript.append(luaScriptBuilder.addAdditionalDefaultRfKeys(additionalPasskeys));
                // The default file encryption key is added only when it is non-null and non-empty.
                if (imp.getDefaultFileEncryptionKey() != null
                        && !imp.getDefaultFileEncryptionKey().isEmpty()) {
                    strScript.append(luaScriptBuilder.addDefaultFileEncryptionKey(imp.getDefaultFileEncryptionKey()));
                }
                break;
            default:
                break;
        }

        strScript.append("initCompleted = true\n");
        strScript.append("function connectionTest()\n");
        if (imp.getIzarCenterImportParams().getIzarCenterReadingType()
                == IzarCenterReadingType.MEMORY) {
            // In MEMORY mode the test sync is capped at one telegram, and the cap is set back to
            // 65535 after the sync.
            strScript.append("ds:setMaxNumberOfTelegrams(1)\n");
        }
        strScript.append("ds:startSync()\n");
        // Clears the telegrams gathered by the test sync from the device list.
        strScript.append("dl:deleteAllTelegrams()\n");
        if (imp.getIzarCenterImportParams().getIzarCenterReadingType()
                == IzarCenterReadingType.MEMORY) {
            strScript.append("ds:setMaxNumberOfTelegrams(65535)\n");
        }
        strScript.append("return 0\n");
        strScript.append("end\n");
        strScript.append("function getNumberOfFilesToImport()\n");
        // Always reports -1 rather than a file count.
        strScript.append("return -1\n");
        strScript.append("end\n");
        // These flags persist between parseNextFile calls.
        strScript.append("importStarted = false\n");
        strScript.append("alreadyCalledAfterFinished = false\n");
        // The first call starts the asynchronous import. Later calls check isImportFinished, and
        // once it reports true, that call still returns a result and the next call returns nil.
        // Trace: call 1 starts the import, call 2 is unfinished and returns the buffer, call 3
        // sees it finished, sets the flag and returns the buffer, and call 4 returns nil.
        strScript.append("function parseNextFile()\n");
        strScript.append("if not(initCompleted) then\n");
        strScript.append("return nil\n");
        strScript.append("end\n");
        strScript.append("if(not(importStarted)) then\n");
        strScript.append("ds:startASync()\n");
        strScript.append("importStarted = true\n");
        strScript.append("else\n");
        strScript.append("if alreadyCalledAfterFinished then\n");
        strScript.append("return nil\n");
        strScript.append("end\n");
        strScript.append("if(ds:isImportFinished()) then\n");
        strScript.append("alreadyCalledAfterFinished = true\n");
        strScript.append("end\n");
        strScript.append("end\n");
        strScript.append("sleep(4000)\n");
        strScript.append("return ");
        // Every non-nil return serializes the whole device list through an iterator built with
        // filter 1 and true.
        strScript.append("dl:__tostringbuffer(dl:getBeginDeviceDescriptionIterator(");
        strScript.append("DeviceDescriptionIteratorFilter.new(1), true))\n");
        strScript.append("end\n");
        // The exception callback script is appended after all functions.
        strScript.append(luaScriptBuilder.getSetExceptionCallback());

        // The assembled text becomes the inherited script field.
        script = strScript.toString();
    }

    /**
     * Wraps an already-built script text without generating anything.
     */
    public LuaScriptICserial(String script) {
        super();
        this.script = script;
    }
}
