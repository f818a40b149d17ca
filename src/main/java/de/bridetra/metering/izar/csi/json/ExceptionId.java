package de.bridetra.metering.izar.csi.json;

/**
 * Identifiers for a REST WS exception.
 */
public enum ExceptionId {
	
	/**
	 * Device description identifier 
	 */
	EXCEPTION_DEVICE_DESCRIPTION_IDENTIFIER {
		@Override
	    public String toString() { 
			// Each value is a regular expression, and the leading ^ anchors it to the start of the
			// text it is matched against.
			return "^DeviceDescription:"; 
		}
	},
	
	/**
	 * Data source identifier.
	 */
	EXCEPTION_DATA_SOURCE_IDENTIFIER {
		@Override
	    public String toString() {
			return "^(File|IzarCenter|MBus|BluetoothReceiver|Manual)DataSource:";			
		}
	},
	
	/**
	 * Lua object reference identifier.
	 */
	EXCEPTION_LUA_OBJECT_REFERENCE_IDENTIFIER {
		@Override
	    public String toString() {
			return "^LuaObjectReference:";			
		}
	}

}
