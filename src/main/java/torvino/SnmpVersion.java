package torvino;

/**
 * Indicates which SNMP version should be used
 */
public enum SnmpVersion {
    /**
     * Set by whichever SnmpSession setter ran last; selects which client sends requests.
     */
    V1,
    V2C,
    V3;
}
