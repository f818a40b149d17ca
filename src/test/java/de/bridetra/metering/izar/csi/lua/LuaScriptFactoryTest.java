/*
 * Builds import parameters for each fixed-network and concentrator transport, passes them to
 * LuaScriptFactory, and checks which LuaScript subclass comes back and that the generated Lua text
 * contains the expected fragments. The helpers fn and ic wrap a specific parameter object in an
 * ImportParameter, and assertContains checks each fragment. Further tests cover null input, the
 * log-level script and quote escaping in the licence check.
 */
package de.bridetra.metering.izar.csi.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.bridetra.metering.izar.csi.importer.dto.ImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ImportType;
import de.bridetra.metering.izar.csi.importer.dto.IzarLogLevel;
import de.bridetra.metering.izar.csi.importer.dto.ProxyParameter;
import de.bridetra.metering.izar.csi.importer.dto.fn.FileImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.fn.FixedNetworkImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.fn.FixedNetworkTemplateType;
import de.bridetra.metering.izar.csi.importer.dto.fn.FnLanImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.fn.FtpImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.fn.HttpImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.ExtendedMBusParamter;
import de.bridetra.metering.izar.csi.importer.dto.ic.IcLanImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.IzarCenterImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.IzarCenterReadingType;
import de.bridetra.metering.izar.csi.importer.dto.ic.MBusAddress;
import de.bridetra.metering.izar.csi.importer.dto.ic.MBusAddressMode;
import de.bridetra.metering.izar.csi.importer.dto.ic.MBusTemplateType;
import de.bridetra.metering.izar.csi.importer.dto.ic.ModemImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.SerialImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.ic.UsbImportParameter;

import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;

public class LuaScriptFactoryTest {

    private final LuaScriptFactory factory = new LuaScriptFactory();

    /**
     * Shared by every concentrator case; the modem test checks the parity, timeout and timesync
     * lines the factory derives from these positional values.
     */
    private static final ExtendedMBusParamter EXT_MBUS =
            new ExtendedMBusParamter(8, "1", "none", "ON", "OFF", 240, 5, 11, 33, "0", 3, true);

    /**
     * The start time 1500000000000 ms is expected in the script as setDateTimeSec(1500000000),
     * that is milliseconds divided by 1000.
     */
    private static ImportParameter fn(FixedNetworkImportParameter params) {
        return new ImportParameter("fn", "fixed network", new Timestamp(1500000000000L), "C:\\keys\\a.edn", null,
                params, IzarLogLevel.INFO);
    }

    /**
     * The device list is set on the specific parameters before wrapping, and no start time is
     * given, so start-time lines come only from a later setStartReadingDate.
     */
    private static ImportParameter ic(IzarCenterImportParameter params, MBusAddress... devices) {
        params.setMbusDevices(Arrays.asList(devices));
        return new ImportParameter("ic", "concentrator", null, "/keys/a.edn", null, params, IzarLogLevel.INFO);
    }

    /**
     * Fragments are matched by substring only, so neither their order nor the text between them is
     * checked; on failure the message prints the whole script.
     */
    private static void assertContains(String script, String... parts) {
        for (String part : parts) {
            assertTrue("missing " + part + " in\n" + script, script.contains(part));
        }
    }

    @Test
    public void fixedNetworkParametersPickTheirScripts() {
        // The directory and file name are joined with a backslash, and in the Lua string literal
        // each backslash appears doubled; the WATER_METERS_ONLY template is expected to become a
        // devType == 7 filter.
        LuaScript file = factory.createLuaScriptRead(fn(new FileImportParameter("C:\\in", "a.xml",
                Arrays.asList("K1"), 0, "R1", null, FixedNetworkTemplateType.WATER_METERS_ONLY)),
                LuaScriptProcLvlType.INTERPRET, true);
        assertSame(LuaScriptFNfile.class, file.getClass());
        assertContains(file.getScript(), "LocalFileSystem.new(\"C:\\\\in\\\\a.xml\")", "idFilter:addReceiverId(\"R1\")",
                "HexString.new(\"K1\")", "devType == 7", "dtStart:setDateTimeSec(1500000000)", "dl:clear()",
                "keyFiles = LocalFileSystem.new(\"C:\\\\keys\\\\a.edn\")", "mbi:setProcessLevel(PROCLEV_INTERPRET)");

        ImportParameter ftpImport = fn(new FtpImportParameter("ftp://srv/base/", "2121", "user", "pw", "data", null, 0,
                "", new ProxyParameter("http://proxy", "3128", "pu", "pp"), FixedNetworkTemplateType.LOAD_ALL));
        // DEBUG is needed for the log file name to appear; logLevelsWriteALogFileFromDebugOn shows
        // that WARN writes no file name.
        ftpImport.setLogLvl(IzarLogLevel.DEBUG);
        LuaScript ftp = factory.createLuaScriptRead(ftpImport, LuaScriptProcLvlType.HEAD, "/logs/csi.log");
        assertSame(LuaScriptFNftp.class, ftp.getClass());
        assertContains(ftp.getScript(), "FTPFileSystem.new(\"ftp://srv:2121/base/data\", \"user\", \"pw\")",
                "fs:setProxy(\"http://pu:pp@proxy:3128\")", "setLogFileName(\"/logs/csi.log\")", "dl:deleteAllTelegrams()");

        // Here the credentials are embedded in the HTTP URL, and the value 2 is expected as
        // addMinutes(120), i.e. 2 × 60; GAS_METERS_ONLY becomes devType == 3.
        LuaScript http = factory.createLuaScriptRead(fn(new HttpImportParameter("http://host", "8080", "u", "p",
                "/files", null, 2, null, null, FixedNetworkTemplateType.GAS_METERS_ONLY)), LuaScriptProcLvlType.HEAD);
        assertSame(LuaScriptFNhttp.class, http.getClass());
        assertContains(http.getScript(), "HTTPFileSystem.new(\"http://u:p@host:8080/files\")",
                "originalTime:addMinutes(120)", "devType == 3");

        // Fixed-network LAN reuses the HTTP script class, and the expected URL is the host plus
        // "/xml" whatever path argument is passed.
        LuaScript lan = factory.createLuaScriptRead(fn(new FnLanImportParameter("receiver.local", "", "", "",
                "anything", null, 0, null, null, FixedNetworkTemplateType.LOAD_ALL)), LuaScriptProcLvlType.HEAD, false, "");
        assertSame(LuaScriptFNhttp.class, lan.getClass());
        assertContains(lan.getScript(), "HTTPFileSystem.new(\"http://receiver.local/xml\")");
    }

    @Test
    public void concentratorParametersPickTheirScripts() {
        // A primary-mode address with primary address "5", readout baud rate 2400 and
        // application-reset bytes "68AB".
        MBusAddress primary = new MBusAddress("1", MBusAddressMode.PRIMARY, "5", null, null, null, null, null, 2400, null, 0, "68AB");
        LuaScript modem = factory.createLuaScriptRead(ic(new ModemImportParameter(3, 9600, "0123456", "<ATZ>", 60, "1234",
                MBusTemplateType.DEFAULT, IzarCenterReadingType.DIRECT, 5, "secret", 0, null, EXT_MBUS), primary),
                LuaScriptProcLvlType.HEAD);
        assertSame(LuaScriptICmodem.class, modem.getClass());
        assertContains(modem.getScript(), "IPhysicalLayer.new(\"com://3\")", "ICommunicationLayer.new(\"modem://0123456\"",
                "ds:config(\"baudrate\", 9600)", "ds:config(\"pin\", \"1234\")", "ds:config(\"callCmd\", \"ATZDT\")",
                "ds:config(\"timeoutCall\", 60000)", "IDeviceID.new(\"Y005000\")", "dd:setApplicationReset(H(\"68AB\"))",
                "dd:setMBusReadoutBaudrate(2400)", "ds:config(\"username\", 5)", "ds:config(\"password\", \"secret\")",
                "ri:enableDecryption(false)",
                "ds:config(\"parity\", \"no\")", "ds:config(\"timeoutNoAnswer\", 105)",
                "ds:config(\"timeoutAfterTelegram\", \"11 bittime\")", "ds:config(\"timesync\", TIMESYNC_LOCAL)");

        // Serial case with MEMORY reading, expected to use IzarCenterDataSource; WITHOUT_DUE_DATE
        // is expected to bring in the hookDueDate code, and the key string goes into a HexString.
        ImportParameter serialImport = ic(new SerialImportParameter(4, 2400, "5", MBusTemplateType.WITHOUT_DUE_DATE,
                IzarCenterReadingType.MEMORY, 5, null, 1, "PASSKEY", EXT_MBUS));
        // The ic helper passes no start time, so it is set here; 86400000 ms is expected as
        // setDateTimeSec(86400).
        serialImport.setStartReadingDate(new Timestamp(86400000L));
        LuaScript serial = factory.createLuaScriptRead(serialImport, LuaScriptProcLvlType.HEAD);
        assertSame(LuaScriptICserial.class, serial.getClass());
        assertContains(serial.getScript(), "IPhysicalLayer.new(\"com://4\")", "ds:config(\"baudrate\", 2400)",
                "IzarCenterDataSource.new()", "dtStart:setDateTimeSec(86400)", "hookDueDate", "HexString.new(\"PASSKEY\")",
                "ds:setMaxNumberOfTelegrams(1)");

        // A secondary-mode address; its device id is expected as "U", the manufacturer, the two
        // hex fields "07" and "04", the meter number and then "000".
        MBusAddress secondary = new MBusAddress("7", MBusAddressMode.SECONDARY, null, "12345678", "HYD", "07", "04", null, 0, null, 0, null);
        LuaScript usb = factory.createLuaScriptRead(ic(new UsbImportParameter("A1B2C3D4", MBusTemplateType.DEFAULT,
                IzarCenterReadingType.DIRECT, 5, null, 2, "PK", EXT_MBUS), secondary), LuaScriptProcLvlType.HEAD);
        assertSame(LuaScriptICusb.class, usb.getClass());
        assertContains(usb.getScript(), "IPhysicalLayer.new(\"usbhid://A1B2C3D4\")", "MBusDeviceID.new(\"UHYD910EA1B2C3D4000\")",
                "IDeviceID.new(\"UHYD070412345678000\")", "MBusDataSource.new()", "keyFiles = LocalFileSystem.new(\"/keys/a.edn\")");

        // A factory-mode address; the expected device id has the manufacturer in upper case, then
        // the fabrication number "32000001" after '@' with an F prefix.
        MBusAddress sap = new MBusAddress(null, MBusAddressMode.FACTORY, null, "1234", "sap", null, null, null, 0, "32000001", 0, null);
        LuaScript lan = factory.createLuaScriptRead(ic(new IcLanImportParameter("center.local", 5000, MBusTemplateType.DEFAULT,
                IzarCenterReadingType.DIRECT, 5, null, 0, null, EXT_MBUS), sap), LuaScriptProcLvlType.HEAD);
        assertSame(LuaScriptIClan.class, lan.getClass());
        assertContains(lan.getScript(), "IPhysicalLayer.new(\"tcpip://center.local:5000\")",
                "IDeviceID.new(\"PSAP01234000@F32000001\")");
    }

    @Test
    public void missingParametersGiveNoScript() {
        // A null parameter yields null rather than an exception.
        assertNull(factory.createLuaScriptRead(null, LuaScriptProcLvlType.HEAD));
        // The import type is set but no specific parameters are, which is also expected to yield
        // null.
        ImportParameter noParams = new ImportParameter();
        noParams.setImportType(ImportType.IZAR_CENTER);
        assertNull(factory.createLuaScriptRead(noParams, LuaScriptProcLvlType.HEAD));
    }

    @Test
    public void logLevelsWriteALogFileFromDebugOn() {
        // DEBUG maps to level 0 and adds the log file name with doubled backslashes; WARN maps to
        // level 4 with no file name; a null level gives an empty script.
        assertEquals("setLogLevel(0)\nsetLogFileName(\"C:\\\\logs\\\\csi.log\")\n",
                factory.setLogLevelSet(IzarLogLevel.DEBUG, "C:\\logs\\csi.log").getScript());
        assertEquals("setLogLevel(4)\n", factory.setLogLevelSet(IzarLogLevel.WARN, "/logs/csi.log").getScript());
        assertEquals("", factory.setLogLevelSet(null, "").getScript());
    }

    @Test
    public void licenceScriptEscapesQuotes() {
        // A double quote in the user name and a backslash in the password are expected as Lua
        // escapes, \" and \\.
        assertEquals("return License.check(\"us\\\"er\", \"p\\\\w\");",
                factory.createLuaScriptGetLicense("us\"er", "p\\w").getScript());
    }
}
