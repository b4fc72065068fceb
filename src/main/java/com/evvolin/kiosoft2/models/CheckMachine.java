package com.evvolin.kiosoft2.models;

/**
 * One machine seen during a BLE scan, named by its 18-character advertised name
 * (type 2 + SRC 7 + serial 6 + label id 3), with the results of the set-up checks run over all
 * machines seen: 1 marks a problem ("XXX" placeholders, duplicate serial, duplicate label id),
 * except srcCheck where 0 marks a machine of another location.
 */
public class CheckMachine {

    private String machineName;
    private int xxxCheck;
    private int serialNumberCheck;
    private int labelIdCheck;
    private int srcCheck;

    public CheckMachine() {
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setXXXCheck(int xxxCheck) {
        this.xxxCheck = xxxCheck;
    }

    public void setSerialNumberCheck(int serialNumberCheck) {
        this.serialNumberCheck = serialNumberCheck;
    }

    public void setLabelIdCheck(int labelIdCheck) {
        this.labelIdCheck = labelIdCheck;
    }

    public void setSrcCheck(int srcCheck) {
        this.srcCheck = srcCheck;
    }
}
