/*
 * Checks that two ImportParameter trees survive a JAXB write and read unchanged: one for a fixed
 * network file import and one for a serial import. It also checks that passwords stay out of
 * toString.
 */
package de.bridetra.metering.izar.csi.importer.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.bridetra.metering.izar.csi.importer.dto.fn.FileImportParameter;
import de.bridetra.metering.izar.csi.importer.dto.fn.FixedNetworkTemplateType;
import de.bridetra.metering.izar.csi.importer.dto.ic.ExtendedMBusParamter;
import de.bridetra.metering.izar.csi.importer.dto.ic.IzarCenterReadingType;
import de.bridetra.metering.izar.csi.importer.dto.ic.MBusAddress;
import de.bridetra.metering.izar.csi.importer.dto.ic.MBusAddressMode;
import de.bridetra.metering.izar.csi.importer.dto.ic.MBusTemplateType;
import de.bridetra.metering.izar.csi.importer.dto.ic.SerialImportParameter;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.helpers.DefaultValidationEventHandler;

import org.junit.Test;

public class ImportParameterXmlTest {

    private static ImportParameter roundTrip(ImportParameter imp, String... expectedXml) throws Exception {
        // The context is built from ImportParameter alone, so the nested parameter classes must be
        // reachable through its mapping for <fileImportParameter> or <serialImportParameter> to be
        // written.
        JAXBContext context = JAXBContext.newInstance(ImportParameter.class);
        StringWriter xml = new StringWriter();
        context.createMarshaller().marshal(imp, xml);
        for (String part : expectedXml) {
            // Each expected fragment is a plain substring check on the marshalled XML, which also
            // serves as the failure message.
            assertTrue(xml.toString(), xml.toString().contains(part));
        }
        Unmarshaller unmarshaller = context.createUnmarshaller();
        // any error while reading, e.g. in an adapter, fails the test
        unmarshaller.setEventHandler(new DefaultValidationEventHandler());
        return (ImportParameter) unmarshaller.unmarshal(new StringReader(xml.toString()));
    }

    @Test
    public void fileImportSettingsSurviveXml() throws Exception {
        Map<String, String> keys = new HashMap<String, String>();
        keys.put("HYD12345678", "00112233445566778899AABBCCDDEEFF");
        // The timestamp has a millisecond part of 123, which the XML must keep: it is expected as
        // startReadingDate="1500000000123".
        ImportParameter imp = new ImportParameter("daily", "file import", new Timestamp(1500000000123L), "/keys/a.edn",
                "FFEE", keys, new FileImportParameter("/data/in", "a.xml", Arrays.asList("K1", "K2"), 2, "R1",
                        new ProxyParameter("proxy.local", "3128", "pu", "pp"), FixedNetworkTemplateType.WATER_METERS_ONLY),
                IzarLogLevel.DEBUG);
        imp.setUserName("operator");
        // The password is set after construction; the check at the end requires it to be absent
        // from toString.
        imp.getFixedNetworkImportParams().setPwd("secret");

        ImportParameter read = roundTrip(imp, "startReadingDate=\"1500000000123\"", "<fileImportParameter>",
                "device=\"HYD12345678\"", "izarnet1LogLevel=\"DEBUG\"");

        assertEquals(imp, read);
        // The map entry is written as a device attribute, as the fragment check requires, and must
        // come back as an equal map.
        assertEquals(keys, read.getDeviceKeyMappings());
        assertEquals(new Timestamp(1500000000123L), read.getStartReadingDate());
        assertEquals("a.xml", ((FileImportParameter) read.getFixedNetworkImportParams()).getFilename());
        assertFalse(read.getFixedNetworkImportParams().toString().contains("secret"));
    }

    @Test
    public void serialImportSettingsSurviveXml() throws Exception {
        ExtendedMBusParamter extMbus = new ExtendedMBusParamter(8, "1", "even", "ON", "OFF", 240, 5, 11, 33, "0", 3, true);
        SerialImportParameter serial = new SerialImportParameter(4, 2400, "5", MBusTemplateType.WITHOUT_DUE_DATE,
                IzarCenterReadingType.DIRECT, 5, "pw", 1, "PK", extMbus);
        MBusAddress device = new MBusAddress("7", MBusAddressMode.SECONDARY, null, "12345678", "HYD", "07", "04", null,
                2400, null, 1, "68AB");
        serial.setMbusDevices(Arrays.asList(device));
        ImportParameter imp = new ImportParameter("center", null, null, "/keys/a.edn", null, serial, IzarLogLevel.INFO);

        // Both the serial parameters and the extended M-Bus parameters must be written as elements
        // of their own.
        ImportParameter read = roundTrip(imp, "<serialImportParameter>", "<extendedMBusParamter>");

        assertEquals(imp, read);
        SerialImportParameter readSerial = (SerialImportParameter) read.getIzarCenterImportParams();
        assertEquals(Arrays.asList(device), readSerial.getMbusDevices());
        assertEquals(extMbus, readSerial.getExtMbus());
        // The template type read from ImportParameter is the one given to the serial parameters.
        assertEquals(MBusTemplateType.WITHOUT_DUE_DATE, read.getTemplateType());
        assertEquals("PK", readSerial.getPasskey());
        assertEquals(2400, readSerial.getBoudrate());
        // The serial password must not appear anywhere in toString, not even inside another word.
        assertFalse(readSerial.toString().contains("pw"));
    }
}
