/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.intf.plugin.helpers;

import java.util.Date;

public class PduRealTimeInfo {
    private Date time;
    private int powerUnitDivisor;
    private int power;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public int getPowerUnitDivisor() {
        return powerUnitDivisor;
    }

    public void setPowerUnitDivisor(int powerUnitDivisor) {
        this.powerUnitDivisor = powerUnitDivisor;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
