/* Stand-in for the SNMP library ni.snmplib (no registry serves it), doing the SNMP work through snmp4j. */
package ni.snmplib;

import org.snmp4j.CommunityTarget;
import org.snmp4j.Target;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

/** An SNMP V1 session: the agent answers one community. */
public class SnmpV1Impl extends SnmpBaseImpl {
    private OctetString community;

    public SnmpV1Impl() {
        version = SnmpConstants.version1;
    }

    public void setCommunity(String community) {
        this.community = new OctetString(community);
    }

    @Override
    Target<UdpAddress> newTarget() {
        return new CommunityTarget<>(address, community);
    }
}
