/* Stand-in for the SNMP library ni.snmplib (no registry serves it), doing the SNMP work through snmp4j. */
package ni.snmplib;

/** What an asynchronous request hands to its listener beside the response. */
public class SnmpTransmitCtx {
    /** The caller's object, as handed to the request. */
    public Object userObj;
    /** Why the request failed (the response is then null), or null. */
    public Exception error;
}
