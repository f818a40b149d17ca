/*
 * Round-trips ImportState with its ProgressEvent list, and ConnectionTestResult, through JAXB. It
 * also checks how ProgressEvent builds its progress text.
 */
package de.bridetra.metering.izar.csi.importer.dto.importstate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.bridetra.metering.izar.csi.connectiontest.dto.ConnectionTestResult;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

public class ImportStateXmlTest {

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T object) throws Exception {
        // The context is taken from the object's runtime class, so one helper serves every type
        // tested here.
        JAXBContext context = JAXBContext.newInstance(object.getClass());
        StringWriter xml = new StringWriter();
        context.createMarshaller().marshal(object, xml);
        return (T) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
    }

    @Test
    public void progressSurvivesXml() throws Exception {
        ProgressEvent loading = new ProgressEvent(null, "import", 3, 10, 500L, 250L);
        ProgressEvent failed = new ProgressEvent("import", "stopped", new ArrayList<String>(Arrays.asList("no connection")), false);
        ImportState state = new ImportState("uuid-1", 30, false, 1500000000000L, 2, Arrays.asList(loading, failed));

        ImportState read = roundTrip(state);

        assertEquals(state, read);
        // Chunk 3 of 10, with 500 telegrams at 250 per second, gives this text. It is read from
        // the copy, so those counts must survive the XML.
        assertEquals("Loading data 3 of 10\t (imported 500 telegrams, 250 telegrams/sec)",
                read.getProgressEventList().get(0).getProgressText());
        assertEquals(Collections.singletonList("no connection"), read.getProgressEventList().get(1).getErrorMessages());

        List<String[]> alarms = Collections.singletonList(new String[] {"HYD12345678", "leak"});
        ProgressEvent alarm = new ProgressEvent(null, "import", 1, 1, 1L, 1L, new ArrayList<String>(), alarms);
        // String arrays compare by identity in equals, so the first alarm is compared element by
        // element after the round trip.
        assertArrayEquals(alarms.get(0), roundTrip(new ImportState(Arrays.asList(alarm))).getProgressEventList().get(0).getAlarms().get(0));

        ConnectionTestResult result = new ConnectionTestResult(false, 3, "refused", "at line 1");
        assertEquals(result, roundTrip(result));
    }

    @Test
    public void unknownChunkTotalIsLeftOutOfTheProgressText() {
        ProgressEvent event = new ProgressEvent("uuid-1", "import", 3, Integer.MAX_VALUE, 500L, 250L);
        // A total of Integer.MAX_VALUE counts as unknown: the text drops the "of" part and
        // getNumberOfChunks reports -1.
        assertEquals("Loading data 3\t (imported 500 telegrams, 250 telegrams/sec)", event.getProgressText());
        assertEquals(-1, event.getNumberOfChunks());
    }
}
