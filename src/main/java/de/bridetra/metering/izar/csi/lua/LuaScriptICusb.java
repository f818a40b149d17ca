/*
 * Builds, in the constructor, the text of a Lua script that reads meter data through a USB HID
 * device found by its serial number, and stores it in the inherited script field. The script is
 * appended to one StringBuilder in a fixed order: logging, the physical and communication layers,
 * a data source chosen by reading type, device ID and login settings, decryption, and then the Lua
 * functions connectionTest, getNumberOfFilesToImport and parseNextFile for the caller to run. The
 * fragments share Lua globals such as phl, cl, dl and ds, so a line using one must come after its
 * assignment.
 */
package de.bridetra.metering.izar.csi.lua;

import de.bridetra.metering.izar.csi.importer.dto.ImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.IzarCenterReadingType;
import de.bridetra.metering.izar.csi.importer.dto.ic.MBusAddress;
import de.bridetra.metering.izar.csi.importer.dto.ic.MBusTemplateType;
import de.bridetra.metering.izar.csi.importer.dto.ic.UsbImportParameter;

import java.util.ArrayList;
import java.util.List;

public class LuaScriptICusb extends LuaScript {

    private LuaScriptICusb() {
        super();
    }

    /**
     * lua script for izar center imports (USB serial)
     */
    public LuaScriptICusb(LuaScriptBuilder luaScriptBuilder, ImportParameter imp,
                          LuaScriptProcLvlType procLvl) {
        // Passes an empty log file path on to the full constructor.
        this(luaScriptBuilder, imp, procLvl, "");
    }

    public LuaScriptICusb(LuaScriptBuilder luaScriptBuilder, ImportParameter imp,
                          LuaScriptProcLvlType procLvl, String pathToLogfile) {
        super();
        // The cast throws ClassCastException unless the import parameters are the USB kind.
        UsbImportParameter usbImp = (UsbImportParameter) imp.getIzarCenterImportParams();
        StringBuilder strScript = new StringBuilder();
        strScript.append(luaScriptBuilder.getSetLog(imp.getLogLvl(), pathToLogfile));
        // Set to true only after every setup line; parseNextFile returns nil while it is false.
        strScript.append("initCompleted = false\n");
        // Must come before the lines that use dc, since dc is not assigned elsewhere in this text.
        strScript.append(luaScriptBuilder.getDataConcentratorScript(procLvl));
        // The USB serial number selects the device in the usbhid URL and is reused in the data
        // source device ID.
        strScript.append("phl = IPhysicalLayer.new(\"usbhid://");
        strScript.append(usbImp.getUsbSerialNumber());
        strScript.append("\")\n");
        strScript.append("cl");
        strScript.append(" = ICommunicationLayer.new(\"none://\", ref(phl))\n");
        strScript.append("dl = dc:getDeviceList()\n");
        // add slave devices AND create datasource
        switch (imp.getIzarCenterImportParams().getIzarCenterReadingType()) {
            case DIRECT:
                // add one device description for every configured slave
                List<MBusAddress> devList = imp.getIzarCenterImportParams()
                        .getMbusDevices();
                // One DeviceDescription is registered per address. A selection telegram is set
                // only when non-null and non-empty, and a readout baud rate only when above zero.
                // A null list throws NullPointerException, and an empty list registers none.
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
            // Stored data is read, so a time slot filter from the start reading date in seconds
            // and a time offset are added.
            case MEMORY:
                strScript.append("ds = IzarCenterDataSource.new()\n");
                strScript.append(luaScriptBuilder.getSetTimeSlotFileGenFilterScript(imp.getStartReadingDateSeconds()));
                strScript.append(luaScriptBuilder.getSetTimeOffsetMBus());
                break;
            default:
                break;
        }
        // configure USB serial settings
        strScript.append("ds:setDeviceID(MBusDeviceID.new(\"UHYD910E");
        strScript.append(usbImp.getUsbSerialNumber());
        strScript.append("000\"))\n");
        // No baud rate is configured for the USB path, unlike the per-device readout baud rate
        // above.
        strScript.append("ds:setCommunicationLayer(ref(");
        strScript.append("cl");
        strScript.append("))\n");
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
            // Option 0 disables decryption. Options 1 and 2 set the EDN file path and the passkey,
            // and other values add nothing.
            case 0:
                strScript.append("ri:enableDecryption(false)\n");
                break;
            case 1:
            case 2:
                String ednFilePath = imp.getEdnFilePath();
                strScript.append(luaScriptBuilder.getSetEdnFilePathScript(ednFilePath));
                List<String> additionalPasskeys = new ArrayList<>();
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
            // MEMORY mode caps the test sync at one telegram, then restores the cap to 65535.
            strScript.append("ds:setMaxNumberOfTelegrams(1)\n");
        }
        strScript.append("ds:startSync()\n");
        // Removes the telegrams collected during the test from the device list.
        strScript.append("dl:deleteAllTelegrams()\n");
        if (imp.getIzarCenterImportParams().getIzarCenterReadingType()
                == IzarCenterReadingType.MEMORY) {
            strScript.append("ds:setMaxNumberOfTelegrams(65535)\n");
        }
        strScript.append("return 0\n");
        strScript.append("end\n");
        strScript.append("function getNumberOfFilesToImport()\n");
        // Always reports -1 rather than a count.
        strScript.append("return -1\n");
        strScript.append("end\n");
        strScript.append("importStarted = false\n");
        strScript.append("alreadyCalledAfterFinished = false\n");
        // The first call starts the asynchronous import. After isImportFinished first reports
        // true, that call still returns the device list once more and every later call returns
        // nil. Each non-nil call sleeps 4000 before serializing the list.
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
        strScript.append("dl:__tostringbuffer(");
        strScript.append("dl:getBeginDeviceDescriptionIterator(");
        strScript.append("DeviceDescriptionIteratorFilter.new(1), true))\n");
        strScript.append("end\n");
        // The exception callback script is appended last.
        strScript.append(luaScriptBuilder.getSetExceptionCallback());

        script = strScript.toString();
    }

    /**
     * Stores a ready-made script text without generating anything.
     */
    public LuaScriptICusb(String script) {
        super();
        this.script = script;
    }
}
