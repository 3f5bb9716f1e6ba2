/* Stand-in for the SNMP library ni.snmplib (no registry serves it), doing the SNMP work through snmp4j. */
package ni.snmplib;

import org.snmp4j.mp.SnmpConstants;

/** An SNMP V2C session: as V1, with the V2C message and PDU. */
public class SnmpV2CImpl extends SnmpV1Impl {
    public SnmpV2CImpl() {
        version = SnmpConstants.version2c;
    }
}
