/* Stand-in for the SNMP library ni.snmplib (no registry serves it), doing the SNMP work through snmp4j. */
package ni.snmplib;

import org.snmp4j.PDU;

public class SnmpV2CPayloadReq extends SnmpPayloadReqBase {
    public SnmpV2CPayloadReq() {
        super(new PDU());
    }
}
