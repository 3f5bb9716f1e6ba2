/* Stand-in for the SNMP library ni.snmplib (no registry serves it), doing the SNMP work through snmp4j. */
package ni.snmplib;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

/** An agent's response: its error status and index, and its variables. */
public class SnmpPayloadRespBase {
    private final PDU pdu;

    SnmpPayloadRespBase(PDU pdu) {
        this.pdu = pdu;
    }

    public int getErrorIndex() {
        return pdu.getErrorIndex();
    }

    public int getErrorStatus() {
        return pdu.getErrorStatus();
    }

    public int getVariableNumber() {
        return pdu.size();
    }

    public VariableBinding getVariable(int index) {
        return pdu.get(index);
    }
}
