/* Stand-in for the SNMP library ni.snmplib (no registry serves it), doing the SNMP work through snmp4j. */
package ni.snmplib;

import org.snmp4j.PDU;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/** A request's variables, in the PDU of its SNMP version. */
public class SnmpPayloadReqBase {
    final PDU pdu;

    SnmpPayloadReqBase(PDU pdu) {
        this.pdu = pdu;
    }

    public void addVar(int[] oid) {
        pdu.add(new VariableBinding(new OID(oid)));
    }

    public void addVar(VariableBinding vb) {
        pdu.add(vb);
    }
}
