package de.bridetra.metering.izar.csi.lua;

/**
 * <p>
 * Enumeration of parameter names used in LUA-Skripts.
 * </p>
 * 
 */
public enum LuaScriptConfigParam
{
	// port specific
	/**
	 * used name in LUA-Skript for username
	 */
	USERNAME {
		// toString returns the key the Lua script uses, not the constant name, so Enum.valueOf
		// cannot turn one of these keys back into a constant.
		public String toString()
		{
			return "username";
		}
	},
	/**
	 * used name in LUA-Skript for password
	 */
	PASSWORD {
		public String toString()
		{
			return "password";
		}
	},
	/**
	 * used name in LUA-Skript for baudrate
	 */
	BAUDRATE {
		public String toString()
		{
			return "baudrate";
		}
	},
	/**
	 * used name in LUA-Skript for MBus baudrate
	 */
	MBUS_BAUDRATE {
		public String toString()
		{
			return "mBusBaudrate";
		}
	},

	/**
	 * used name in LUA-Skript for databits
	 */
	DATABITS {
		public String toString()
		{
			return "databits";
		}
	},
	/**
	 * used name in LUA-Skript for stopbits
	 */
	STOPBITS {
		public String toString()
		{
			return "stopbits";
		}
	},
	/**
	 * used name in LUA-Skript for parity
	 */
	PARITY {
		public String toString()
		{
			return "parity";
		}
	},
	/**
	 * used name in LUA-Skript for rts
	 */
	RTS {
		public String toString()
		{
			return "rts";
		}
	},
	/**
	 * used name in LUA-Skript for dtr
	 */
	DTR {
		public String toString()
		{
			return "dtr";
		}
	},
	/**
	 * used name in LUA-Skript if no answer from meter
	 */
	TIMEOUT_NO_ANSWER {
		public String toString()
		{
			return "timeoutNoAnswer";
		}
	},
	/**
	 * used name in LUA-Skript for after telegram timeout
	 */
	TIMEOUT_AFTER_TELEGRAM {
		public String toString()
		{
			return "timeoutAfterTelegram";
		}
	},
	/**
	 * used name in LUA-Skript when no data follows
	 */
	TIMEOUT_NO_DATA_FOLLOWS {
		public String toString()
		{
			return "timeoutNoDataFollows";
		}
	},
	/**
	 * used name in LUA-Skript for retries
	 */
	RETRIES {
		public String toString()
		{
			return "retries";
		}
	},
	/**
	 * used name in LUA-Skript for bcd
	 */
	BCD {
		public String toString()
		{
			return "bcd";
		}
	},
	/**
	 * used name in LUA-Skript for time when not receiving
	 */
	TIME_NO_RECEIVE {
		public String toString()
		{
			return "timeNoReceive";
		}
	},
	/**
	 * used name in LUA-Skript for timesync
	 */
	TIMESYNC {
		public String toString()
		{
			return "timesync";
		}
	},
	/**
	 * used name in LUA-Skript for timing
	 */
	TIMING {
		public String toString()
		{
			return "timing";
		}
	},
	/**
	 * used name in LUA-Skript for PIN of GSM connection
	 */
	GSM_PIN {
		public String toString()
		{
			// GSM_PIN and MODEM_PIN both yield "pin", so anything keyed by toString cannot tell
			// the two apart.
			return "pin";
		}
	},
	/**
	 * used name in LUA-Skript for number prefix of modem
	 */
	MODEM_PREFIX {
		public String toString()
		{
			// The Lua key differs from the constant name; scripts must use "callCmd".
			return "callCmd";
		}
	},
	/**
	 * used name in LUA-Skript for timeout of modem
	 */
	MODEM_TIMEOUT {
		public String toString()
		{
			// Lua key is "timeoutCall", not a name built from the constant.
			return "timeoutCall";
		}
	},
	/**
	 * used name in LUA-Skript for number of retries of modem
	 */
	MODEM_RETRIES {
		public String toString()
		{
			// Lua key is "retriesCall", not a name built from the constant.
			return "retriesCall";
		}
	},
	/**
	 * used name in LUA-Skript for hang up command of modem
	 */
	MODEM_HANG_UP {
		public String toString()
		{
			return "hangUpCmd";
		}
	},
	/**
	 * used name in LUA-Skript for PIN of modem
	 */
	MODEM_PIN {
		public String toString()
		{
			return "pin";
		}
	},

	/**
	 * used name in LUA-Skript for modem info
	 */
	MODEM_INFO {
		public String toString()
		{
			return "modemInfo";
		}
	},
	/**
	 * used name in LUA-Skript initialize modem(s)
	 */
	MODEM_INIT {
		public String toString()
		{
			return "modemInit";
		}
	},
	/**
	 * used name in LUA-Skript termination of modem(s)
	 */
	MODEM_END {
		public String toString()
		{
			// Lua key is "modemCmdEnd", not "modemEnd".
			return "modemCmdEnd";
		}
	},
	/**
	 * used name in LUA-Skript for TCP/IP timeout
	 */
	TIMEOUT {
		public String toString()
		{
			// Plain "timeout" applies to TCP/IP; the serial timeouts use the longer keys above.
			return "timeout";
		}
	};

}
