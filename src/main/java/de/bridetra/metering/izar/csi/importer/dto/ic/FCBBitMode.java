package de.bridetra.metering.izar.csi.importer.dto.ic;

public enum FCBBitMode {
	/**
	 * if the FCB bit mode is toggle the FCB bit will be alternately set after
	 * every answer read from the master
	 */
	FCBMODE_TOGGLE {
		// The codes 0, 1 and 2 are fixed per constant and do not follow ordinal() if the constants
		// are reordered.
		public int getFCBBitMode() {
			return 0;
		}
	},
	/**
	 * if the FCB bit mode is set the FCB bit is always set
	 */
	FCBMODE_SET {
		public int getFCBBitMode() {
			return 1;
		}
	},
	/**
	 * if the FCB bit mode is unset the FCB bit is always unset
	 */
	FCBMODE_UNSET {
		public int getFCBBitMode() {

			return 2;
		}
	};

	public abstract int getFCBBitMode();
}
