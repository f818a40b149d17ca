package de.bridetra.metering.izar.csi.json;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An exact value representation containing milliseconds.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DateTime implements Serializable {

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = -4095778926672140111L;

    /**
     * UTC timezone.
     */
    public static final TimeZone UTC_TIMEZONE = TimeZone.getTimeZone("UTC");

    /**
     * 86340000 ms read as a UTC time of day is 23:59:00.000. getDateWithDueDateOffset falls back
     * to it when anyHour is set and no offset is given.
     */
    public static final Long DEFAULT_DUE_DATE_OFFSET = 86340000L;
    
    /**
     * The raw milliseconds.
     */
    long milliseconds;

    /**
     * Whether the date and time is valid or not.
     */
    boolean valid;

    /**
     * The full year: 1900 + year() = javascript get#FullYear().
     */
    int year;

    /**
     * The month: 1-12 (not in interval 0-11 like in Javascript).
     */
    int month;

    /**
     * The day of the month.
     */
    int day;

    /**
     * The hour.
     */
    int hour;

    /**
     * The minute.
     */
    int minute;

    /**
     * The seconds.
     */
    int second;

    /**
     * The milli seconds.
     */
    int millisecond;

    /**
     * Any year of the date-time. Same date-time if passed the very next year (if not part of a date-span).
     */
    boolean everyYear;

    /**
     * Any month of the date-time. Same date-time if passed the very next month (if not part of a date-span).
     */
    boolean everyMonth;

    /**
     * Any day of the date-time. Same date-time if passed the very next day (if not part of a date-span).
     */
    boolean everyDay;

    /**
     * Any hour of the date-time. Same date-time if passed the very next hour (if not part of a date-span).
     */
    boolean everyHour;

    /**
     * Any minute of the date-time. Same date-time if passed the very next minute (if not part of a date-span).
     */
    boolean everyMinute;

    /**
     * Any second of the date-time. Same date-time if passed the very next second (if not part of a date-span).
     */
    boolean everySecond;

    /**
     * Any millisecond of the date-time. Same date-time if passed the very next millisecond (if not part of a date-span).
     */
    boolean everyMillisecond;

    /**
     * This value matches any year, but refers always to this year.
     */
    boolean anyYear;

    /**
     * This value matches any month, but refers always to this month.
     */
    boolean anyMonth;

    /**
     * This value matches any day, but refers always to this day.
     */
    boolean anyDay;

    /**
     * This value matches any hour, but refers always to this hour.
     */
    boolean anyHour;

    /**
     * This value matches any minute, but refers always to this minute.
     */
    boolean anyMinute;

    /**
     * This value matches any second, but refers always to this second.
     */
    boolean anySecond;

    /**
     * This value matches any millisecond, but refers always to this millisecond.
     */
    boolean anyMillisecond;

    
    /**
     * Whether day light saving time is applied or not (not filed currently).
     */
    boolean dayLightSavingTime;
    
    /**
     * The day light saving time deviation in seconds if day light saving time is applied (not filed currently).
     */
    int dayLightSavingTimeDeviation;
    
    /**
     * The time zone info (like "+02:00") (not filed currently).
     */
    String timeZoneInfo;

    
    /**
     * Filled lazily by toString() and kept out of XML binding.
     */
    @XmlTransient
    String formatted;
    
    /**
     * Time is already in UTC. Do not do any timezone conversion in getDateWithDueDateOffset().
     */
    boolean isUtc;
    
    /**
     * Does DST exist in current timezone? (just for internal use)
     */
    boolean hasDaylightSavingTime;
    
    /**
     * Default
     */
    public DateTime() {
    }

    /**
     * Constructor.
     * 
     * @param nodes The nodes.
     * 
     * @throws Exception An exception.
     */
    public DateTime(NodeList nodes) throws Exception {
        // Child element name maps to its text. If a name occurs twice, the later node wins.
        HashMap<String, String> kv = new HashMap<String, String>();
        for(int i = 0 ; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            kv.put(node.getNodeName(), node.getTextContent());
        }

        // Each field is parsed in its own try block. A missing or malformed element leaves only
        // that field at its default (0, false or null), and the others still load.
        try {
            this.milliseconds = Long.parseLong(kv.get("milliseconds"));
        } catch (Exception e) {
        }
        
        try {
            // parseBoolean never throws. A missing value, or any value other than "true" ignoring
            // case, gives false.
            this.valid = Boolean.parseBoolean(kv.get("valid"));
        } catch (Exception e) {
        }
        
        try {
            this.year = Integer.parseInt(kv.get("year"));
        } catch (Exception e) {
        }

        try {
            this.month = Integer.parseInt(kv.get("month"));
        } catch (Exception e) {
        }

        try {
            this.day = Integer.parseInt(kv.get("day"));
        } catch (Exception e) {
        }

        try {
            this.hour = Integer.parseInt(kv.get("hour"));
        } catch (Exception e) {
        }

        try {
            this.minute = Integer.parseInt(kv.get("minute"));
        } catch (Exception e) {
        }

        try {
            this.second = Integer.parseInt(kv.get("second"));
        } catch (Exception e) {
        }

        try {
            this.millisecond = Integer.parseInt(kv.get("millisecond"));
        } catch (Exception e) {
        }

        // anyMillisecond and the every* flags are not read here, so they stay false.
        try {
            this.anyYear = Boolean.parseBoolean(kv.get("anyYear"));
        } catch (Exception e) {
        }

        try {
            this.anyMonth = Boolean.parseBoolean(kv.get("anyMonth"));
        } catch (Exception e) {
        }

        try {
            this.anyDay = Boolean.parseBoolean(kv.get("anyDay"));
        } catch (Exception e) {
        }

        try {
            this.anyHour = Boolean.parseBoolean(kv.get("anyHour"));
        } catch (Exception e) {
        }

        try {
            this.anyMinute = Boolean.parseBoolean(kv.get("anyMinute"));
        } catch (Exception e) {
        }

        try {
            this.anySecond = Boolean.parseBoolean(kv.get("anySecond"));
        } catch (Exception e) {
        }
        
        try {
            this.dayLightSavingTime = Boolean.parseBoolean(kv.get("dayLightSavingTime"));
        } catch (Exception e) {
        }
        try {
            this.dayLightSavingTimeDeviation = Integer.parseInt(kv.get("dayLightSavingTimeDeviation"));
        } catch (Exception e) {
        }
        
        // isUtc and hasDaylightSavingTime are never read from nodes. Instances built here
        // therefore always get the zone offset removed in getDateWithDueDateOffset.
        this.timeZoneInfo = kv.get("timeZoneInfo");        
    }

    /**
     * Get the date-time as milliseconds (compatible to javascript).
     * @return The milliseconds.
     */
    public long getMilliseconds() {
        return this.milliseconds;
    }

    /**
     * Get the UTC date-time.
     * @return The UTC date-time.
     */
    public Date getDate() {
        // A Date holds only the instant, so the calendar's zone does not change the result.
        Calendar calendar = Calendar.getInstance(UTC_TIMEZONE);
        calendar.setTimeInMillis(this.milliseconds); 
        return calendar.getTime();
    }

    /**
     * Returns the date and time in format "yyyy-MM-dd HH:mm:ss".
     */
    @Override
    public String toString() {
    	// Formatted once in UTC and then cached; e.g. milliseconds 0 gives "1970-01-01 00:00:00".
    	// The formatter is local because SimpleDateFormat instances must not be shared between
    	// threads.
    	if (this.formatted == null) {
            Date d = new Date(getMilliseconds());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(DateTime.UTC_TIMEZONE);
            this.formatted = formatter.format(d);    		
    	}
    	return this.formatted;
    }
    
    /**
     * Get a UTC date-time with a due date offset. 
     * 
     * @param timezone The time zone (null = UTC).
     * @param dueDateOffset The due date offset in milli seconds. Ignored if null or <= 0.
     * @return The date-time.
     */
    public Date getDateWithDueDateOffset(TimeZone timezone, Long dueDateOffset) {
        // Handle null values
        if (timezone == null) {
            timezone = UTC_TIMEZONE;
        }
    
        // The calendar's zone decides which wall-clock fields the offset and time-of-day steps
        // below work on.
        Calendar cal = Calendar.getInstance(timezone);
        cal.setTimeInMillis(milliseconds);
    
        // Handle daylight saving from csi
        if (!isUtc) {
    
            // First remove timezone offset
            cal.add(Calendar.MILLISECOND, -cal.get(Calendar.ZONE_OFFSET));
    
            // Now remove daylight saving offset
            if(hasDaylightSavingTime) {
                // DST_OFFSET is read after the zone shift, so it belongs to the shifted instant.
                // In a zone with one hour of summer time, this removes a further 3600000 ms.
                cal.add(Calendar.MILLISECOND, -cal.get(Calendar.DST_OFFSET));
            }
        }    

        // Add hour and milliseconds
        if (hasAnyHour()) {
            // With anyHour set, an explicit offset of 0 or less is still used, not skipped as in
            // the else branch.
            if (dueDateOffset == null) {
                dueDateOffset = DateTime.DEFAULT_DUE_DATE_OFFSET;
            }
            // The offset is taken as a UTC time of day, so only its part within one day counts:
            // 90000000 ms (25 h) sets 01:00:00.000 and -3600000 sets 23:00:00.000. The fields are
            // set in cal's zone, so the date part stays that zone's day.
            Calendar offset = Calendar.getInstance(DateTime.UTC_TIMEZONE);
            offset.setTimeInMillis(dueDateOffset);
    
            // Take the time of day from the due date offset.
            cal.set(Calendar.HOUR_OF_DAY, offset.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, offset.get(Calendar.MINUTE));
            cal.set(Calendar.SECOND, offset.get(Calendar.SECOND));
            cal.set(Calendar.MILLISECOND, offset.get(Calendar.MILLISECOND));
    
        } else {
    
            // Append time
            if (dueDateOffset != null && dueDateOffset > 0) {
                // Added as a plain duration; e.g. 3600000 moves the instant one hour later. null,
                // 0 and negative offsets leave it unchanged.
                cal.setTimeInMillis(cal.getTimeInMillis() + dueDateOffset);
            }
        }
    
        return cal.getTime();
    }

    
    /**
     * Get a UTC date-time with a due date offset. 
     * 
     * @param dueDateOffset The due date offset in milli seconds.
     * @return The date-time.
     */
    public Date getDateWithDueDateOffset(long dueDateOffset) {
    	// The boxed offset is never null here, so the default offset is not used even with anyHour
    	// set. The zone is always UTC.
    	return getDateWithDueDateOffset(DateTime.UTC_TIMEZONE, dueDateOffset);
    }
    
    /**
     * Returns the UTC date-time without seconds and milli seconds resolution.
     * 
     * @return The date without seconds resolution.
     */
    public Date getDateWithoutSeconds() {
    	return getDateWithoutSeconds(UTC_TIMEZONE);
    }
    
    /**
     * Returns the date-time without seconds and milli seconds resolution.
     * 
     * @param timezone A timezone or null for UTC.
     * @return The date-time without seconds and milli seconds resolution in the specified timezone.
     */
    public Date getDateWithoutSeconds(TimeZone timezone) {
        // Handle null values
        if (timezone == null) {
            timezone = UTC_TIMEZONE;
        }
    
        // Seconds are cut from the wall clock of the given zone. Unlike getDateWithDueDateOffset,
        // no zone or DST offset is removed first.
        Calendar cal = Calendar.getInstance(timezone);
        cal.setTimeInMillis(milliseconds);
        
        // Cut off seconds.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        
        return cal.getTime();
    }
    
    /**
     * @return the anyYear
     */
    public boolean hasAnyYear() {
        return anyYear;
    }

    /**
     * @return the anyMonth
     */
    public boolean hasAnyMonth() {
        return anyMonth;
    }

    /**
     * @return the anyDay
     */
    public boolean hasAnyDay() {
        return anyDay;
    }

    /**
     * @return the anyHour
     */
    public boolean hasAnyHour() {
        return anyHour;
    }

    /**
     * @return the anyMinute
     */
    public boolean hasAnyMinute() {
        return anyMinute;
    }

    /**
     * @return the anySecond
     */
    public boolean hasAnySecond() {
        return anySecond;
    }
    
    /**
     * false when the "valid" element was absent or not "true".
     */
    public boolean isValid() {
        return this.valid;
    }
    
}
