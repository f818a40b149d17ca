/*
 * Unmarshals a sample XML device export with JAXB into Root and checks that the device, telegram
 * and M-Bus value accessors derive hex strings, scaled values, error names and dates from the raw
 * fields. The two smaller tests build MBusData and DeviceTelegram directly, without XML, to cover
 * the error-name fallback and the PRIOS bit checks.
 */
package de.bridetra.metering.izar.csi.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

public class RootXmlTest {

    /**
     * One entry keyed by the device id, with a two-level master chain and three mBusValues: one
     * with a dimension and data bytes, one with a negative exponent, and one whose formated
     * element is a nested date-time rather than text.
     */
    private static final String XML = "<XJsonRoot>\n"
            + " <entries>\n"
            + "  <key>UHYD0704123456780000</key>\n"
            + "  <value>\n"
            + "   <deviceId><classid>0</classid><identStr>12345678</identStr><idAsString>UHYD0704123456780000</idAsString>"
            + "<manuString>HYD</manuString><version>4</version><type>7</type>\n"
            + "    <master><classid>1</classid><idAsString>Y005000</idAsString><id>5</id>\n"
            + "     <master><classid>2</classid><idAsString>F32000001</idAsString></master>\n"
            + "    </master>\n"
            + "   </deviceId>\n"
            + "   <meteringPoint>\n"
            + "    <telegrams>\n"
            + "     <type>19</type>\n"
            + "     <mBusData>\n"
            + "      <rawData><data>2E 44 A5 11</data></rawData>\n"
            + "      <interpretationError>4</interpretationError>\n"
            + "      <ciField>122</ciField>\n"
            + "      <mBusValues><dataType>1</dataType><dimension><stringId>VOLUME</stringId></dimension>"
            + "<exponent>3</exponent><formated>1234</formated><value><data>0A1B2C</data></value></mBusValues>\n"
            + "      <mBusValues><dataType>3</dataType><exponent>-1</exponent><formated>12.5</formated></mBusValues>\n"
            + "      <mBusValues><dataType>6</dataType>\n"
            + "       <formated>\n"
            + "        <milliseconds>1500000000000</milliseconds><valid>true</valid><year>2017</year>"
            + "<anyHour>true</anyHour>\n"
            + "       </formated>\n"
            + "      </mBusValues>\n"
            + "     </mBusData>\n"
            + "    </telegrams>\n"
            + "   </meteringPoint>\n"
            + "  </value>\n"
            + " </entries>\n"
            + "</XJsonRoot>";

    @Test
    public void readsDeviceOutput() throws Exception {
        // The context is built from Root.class alone, so every element name in the fixture must
        // match the bindings reachable from Root.
        Root root = (Root) JAXBContext.newInstance(Root.class).createUnmarshaller().unmarshal(new StringReader(XML));

        assertEquals(1, root.size());
        Device device = root.getEntries().get(0);
        assertEquals("UHYD0704123456780000", device.getId());
        assertEquals("HYD", device.getManuString());
        // The type 7 and version 4 from the XML are expected back as two-digit hex, "07" and "04".
        assertEquals("07", device.getTypeAsHexString());
        assertEquals("04", device.getVersionAsHexString());
        assertEquals("12345678", device.getMeterNumberAsString());
        // The master's number is expected from its id element 5, not from its idAsString
        // "Y005000".
        assertEquals("5", device.getMaster().getMeterNumberAsString());
        assertTrue(device.hasMasterWithFabricationAdress());

        DeviceTelegram telegram = device.getDeviceTelegrams().get(0);
        // Telegram type 19 is 0x13 = 0x10 | 0x02 | 0x01, which the test expects to satisfy the
        // stricter SCR check.
        assertTrue(telegram.isPriosSCR());
        // ciField 122 in decimal is 0x7A.
        assertEquals("7A", telegram.getCiFieldAsHexString());
        // The spaces in "2E 44 A5 11" are expected to be dropped.
        assertEquals("2E44A511", telegram.getRawDataAsString());
        // Interpretation error code 4 is expected to map to the decryption-failed name.
        assertEquals("INTPRET_DECRYPTION_FAILED", telegram.getInterpretationErrorString());

        List<MBusValue> values = telegram.getMBusValues();
        // The formatted 1234 with exponent 3 gives 1234 × 10^3 = 1234000, returned as a Long.
        assertEquals(1234000L, values.get(0).getValue());
        assertEquals("VOLUME", values.get(0).getDimensionStringId());
        assertArrayEquals(new String[] {"0A", "1B", "2C"}, values.get(0).getDataBytes());
        // The formatted 12.5 with exponent -1 gives 12.5 × 10^-1 = 1.25, returned as a Double.
        assertEquals(1.25, (Double) values.get(1).getValue(), 1e-9);
        // The date-time value is expected as a Date built from the milliseconds field.
        assertEquals(new Date(1500000000000L), values.get(2).getValue());
        DateTime dateTime = (DateTime) values.get(2).getFormattedRaw();
        assertTrue(dateTime.isValid());
        assertTrue(dateTime.hasAnyHour());
        // 1500000000000 ms is 2017-07-14 02:40:00 in UTC, so this expectation holds only where the
        // formatting renders that instant in UTC.
        assertEquals("2017-07-14 02:40:00", values.get(2).getFormattedAsString());
    }

    @Test
    public void interpretationErrorsOutsideTheKnownCodesAreUnknown() {
        MBusData data = new MBusData();
        // Codes both above and below the known range fall back to "UNKNOWN".
        data.interpretationError = 99;
        assertEquals("UNKNOWN", data.getInterpretationErrorString());
        data.interpretationError = -1;
        assertEquals("UNKNOWN", data.getInterpretationErrorString());
    }

    @Test
    public void priosScrNeedsAllThreeBits() {
        // 0x11 sets bits 0x10 and 0x01 but not 0x02, so it counts as PRIOS but not as PRIOS SCR.
        assertTrue(new DeviceTelegram(0x11, null, null).isPrios());
        assertFalse(new DeviceTelegram(0x11, null, null).isPriosSCR());
    }
}
