package com.evvolin.kiosoft2.models;

/**
 * Machine kinds by the two-letter prefix of their advertised BLE name. The second letter O or F
 * tells whether the reader may run on an offline token (O) or needs the network (F). getType()
 * values are distinct and non-zero, since 0 means "no known prefix".
 */
public enum MachineNameType {

    MACHINE_LO("LO", 1),
    MACHINE_LF("LF", 2),
    MACHINE_CO("CO", 3),
    MACHINE_CF("CF", 4),
    MACHINE_SO("SO", 5),
    MACHINE_SF("SF", 6),
    MACHINE_DO("DO", 7),
    MACHINE_DF("DF", 8),
    MACHINE_AO("AO", 9),
    MACHINE_AF("AF", 10),
    MACHINE_BO("BO", 11),
    MACHINE_BF("BF", 12),
    MACHINE_EO("EO", 13),
    MACHINE_EF("EF", 14),
    MACHINE_SC("SC", 15),
    MACHINE_SD("SD", 16),
    MACHINE_WS("WS", 17),
    /** Busy machine; SC, SD, WS and CE names are reported with this type too. */
    MACHINE_CS("CS", 18),
    MACHINE_CE("CE", 19);

    private final String name;
    private final int type;

    MachineNameType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * The name prefix.
     */
    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
