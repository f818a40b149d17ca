package de.bridetra.metering.izar.csi.lua;

/**
 * Type of processing level needed by scripts
 */
public enum LuaScriptProcLvlType {
    /**
     * toString returns the PROCLEV_ form, not the enum constant name.
     */
    HEAD {
        @Override
        public String toString() {
            return "PROCLEV_HEAD";
        }
    },
    INTERPRET {
        @Override
        public String toString() {
            return "PROCLEV_INTERPRET";
        }
    };
}
