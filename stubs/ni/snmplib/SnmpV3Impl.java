/* Stand-in for the SNMP library ni.snmplib (no registry serves it), doing the SNMP work through snmp4j. */
package ni.snmplib;

import com.intel.dcm.intf.plugin.helpers.SnmpAlgorithm;

import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

/** An SNMP V3 session: a USM user at security level 0 (none), 1 (authentication) or 2 (and encryption). */
public class SnmpV3Impl extends SnmpBaseImpl {
    private OctetString user;
    private int securityLevel;

    public SnmpV3Impl() {
        version = SnmpConstants.version3;
    }

    public void setUSMParam(byte secLevel, String user, SnmpAlgorithm authAlg, String authPass,
            SnmpAlgorithm privAlg, String privPass) {
        this.user = new OctetString(user);
        securityLevel = secLevel == 0 ? SecurityLevel.NOAUTH_NOPRIV : secLevel == 1 ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.AUTH_PRIV;
        usm.removeAllUsers(this.user);
        usm.addUser(new UsmUser(this.user,
                secLevel > 0 ? protocol(authAlg) : null, secLevel > 0 ? new OctetString(authPass) : null,
                secLevel > 1 ? protocol(privAlg) : null, secLevel > 1 ? new OctetString(privPass) : null));
    }

    /** The snmp4j protocol of an algorithm: MD5, SHA, DES or AES-128. */
    public static OID protocol(SnmpAlgorithm alg) {
        switch (alg) {
            case MD5:
                return AuthMD5.ID;
            case SHA:
                return AuthSHA.ID;
            case DES:
                return PrivDES.ID;
            default:
                return PrivAES128.ID;
        }
    }

    @Override
    Target<UdpAddress> newTarget() {
        UserTarget<UdpAddress> target = new UserTarget<>();
        target.setAddress(address);
        target.setSecurityName(user);
        target.setSecurityLevel(securityLevel);
        return target;
    }
}
