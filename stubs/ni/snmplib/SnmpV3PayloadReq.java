/* Stand-in for the SNMP library ni.snmplib (no registry serves it), doing the SNMP work through snmp4j. */
package ni.snmplib;

import org.snmp4j.ScopedPDU;

public class SnmpV3PayloadReq extends SnmpPayloadReqBase {
    public SnmpV3PayloadReq() {
        super(new ScopedPDU());
    }
}
