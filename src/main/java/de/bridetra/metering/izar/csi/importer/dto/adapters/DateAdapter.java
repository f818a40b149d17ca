/*
 * Converts between JAXB text and a Timestamp, using the decimal count of milliseconds since the
 * epoch; null stays null both ways.
 */
package de.bridetra.metering.izar.csi.importer.dto.adapters;

import java.sql.Timestamp;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * JAXB xml adapter for timestamp object.
 * 
 */
public class DateAdapter extends XmlAdapter<String, Timestamp> {

    @Override
    public Timestamp unmarshal(String timestampAsString) throws Exception {
        // Blank text such as "  " counts as absent, so it yields null.
        if ((timestampAsString == null) || (timestampAsString.trim().length() == 0)) {
            return null;
        }
        // For example " 1000 " is trimmed to "1000" and gives a Timestamp 1000 ms after the epoch;
        // text that is not a whole number makes parseLong throw NumberFormatException.
        return new Timestamp(Long.parseLong(timestampAsString.trim()));
    }

    @Override
    public String marshal(Timestamp t) throws Exception {
        return (null != t) ? Long.toString(t.getTime()) : null;
    }
}
