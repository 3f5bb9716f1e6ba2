/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.intf.plugin.helpers;

public enum NodeCapabilityType {
    INSTANT_POWER, REAL_TIME_MONITORING, PDU_HIGH_LOAD_EVENT, PDU_OUTLET_ON_EVENT, PDU_OUTLET_OFF_EVENT,
    OUTLET_STATE_CONTROL, OUTLET_STATE_MONITORING, REAL_TIME_OUTLET_MONITORING
}
