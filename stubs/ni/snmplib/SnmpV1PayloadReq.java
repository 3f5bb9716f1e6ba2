/* Stand-in for the SNMP library ni.snmplib (no registry serves it), doing the SNMP work through snmp4j. */
package ni.snmplib;

import org.snmp4j.PDUv1;

public class SnmpV1PayloadReq extends SnmpPayloadReqBase {
    public SnmpV1PayloadReq() {
        super(new PDUv1());
    }
}
