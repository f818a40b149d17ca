package de.bridetra.metering.izar.csi.importer.dto.adapters;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * JAXB xml adapter for Map<String, String>.
 *
 */
public class DeviceKeyMapAdapter extends XmlAdapter<DeviceKeyMappings, Map<String, String>> {
    
    @Override
    public Map<String, String> unmarshal(DeviceKeyMappings deviceKeyMappings) throws Exception {
        Map<String, String> deviceKeyMappingMap = new HashMap<String, String>();
        // A device that appears twice keeps the key of its last entry, because put overwrites the
        // earlier value.
        // A wrapper without mappings, as an empty map is written, holds no array.
        if (deviceKeyMappings.getDeviceKeyMappingArray() != null) {
            for (DeviceKeyMapping deviceKeyMapping : deviceKeyMappings.getDeviceKeyMappingArray()) {
                deviceKeyMappingMap.put(deviceKeyMapping.getDevice(), deviceKeyMapping.getIndividualKey());
            }
        }
        return deviceKeyMappingMap;
    }
    
    @Override
    public DeviceKeyMappings marshal(Map<String, String> deviceKeyMap) throws Exception {
        // The array is sized from the map. HashMap order decides the element order in the output,
        // so that order is not fixed.
        DeviceKeyMapping[] deviceKeyMappingArray = new DeviceKeyMapping[deviceKeyMap.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : deviceKeyMap.entrySet()) {
            deviceKeyMappingArray[i++] = new DeviceKeyMapping(entry.getKey(), entry.getValue());
        }
        return new DeviceKeyMappings(deviceKeyMappingArray);
    }
}
