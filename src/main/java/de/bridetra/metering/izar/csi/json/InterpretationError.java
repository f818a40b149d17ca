/*
 * Maps numeric interpretation error codes to named constants by their position in declaration
 * order, falling back to UNKNOWN.
 */
package de.bridetra.metering.izar.csi.json;

/**
 * The Enum for interpretation errors.
 */
public enum InterpretationError {
	INTPRET_NO_ERROR,
	INTPRET_TELEGRAM_TOO_SHORT,
	INTPRET_TELEGRAM_LENGTH_MISSMATCH,
	INTPRET_INVALID_C_FIELD,
	INTPRET_DECRYPTION_FAILED,
	INTPRET_VDB_PARSE_ERROR,
	INTPRET_TELEGRAM_TOO_LONG,
	INTPRET_FALSE_END_BYTE,
	INTPRET_CHECKSUM,
	INTPRET_CHECK_START_BYTE,
	UNKNOWN;

	/**
	 * The code is used as the ordinal, so 0 gives INTPRET_NO_ERROR and 3 gives
	 * INTPRET_INVALID_C_FIELD. A negative or past-end code gives UNKNOWN, and so does 10, which is
	 * UNKNOWN's own ordinal. Reordering the constants changes every mapping.
	 */
	public static InterpretationError valueOf(int intpretationError) {
		try {
			return values()[intpretationError];
		} catch (ArrayIndexOutOfBoundsException aioe) {
			return UNKNOWN;
		}
	}
}
