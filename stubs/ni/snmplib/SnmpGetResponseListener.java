/* Stand-in for the SNMP library ni.snmplib (no registry serves it), doing the SNMP work through snmp4j. */
package ni.snmplib;

public interface SnmpGetResponseListener {
    void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx);
}
