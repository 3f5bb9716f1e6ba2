/*
 * Stand-in for a Siemon PDU (a device, not rebuilt): a small SNMP agent on snmp4j, at 127.0.0.1 on UDP port
 * 161 or the system property snmp.port, serving a table of OID values. It answers GET, GETNEXT and SET,
 * V1/V2C for its one community and V3 for its one user; other credentials get no answer.
 */
package pdu;

import com.intel.dcm.intf.plugin.helpers.SnmpAlgorithm;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.util.Properties;
import java.util.TreeMap;

import ni.snmplib.SnmpBaseImpl;
import ni.snmplib.SnmpV3Impl;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StateReference;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SiemonPdu implements CommandResponder {
    private final TreeMap<OID, Variable> table = new TreeMap<>();
    private final OctetString community;
    private final Snmp snmp;

    /**
     * Starts serving the values, each an OID mapped to a value in colon hex (those bytes, as a MAC address)
     * or any other string.
     */
    public SiemonPdu(Properties values, String community, String user, SnmpAlgorithm authAlg, String authPass,
            SnmpAlgorithm privAlg, String privPass) throws IOException {
        for (String oid : values.stringPropertyNames()) {
            String value = values.getProperty(oid);
            table.put(new OID(oid), value.matches("\\p{XDigit}{2}(:\\p{XDigit}{2})+")
                    ? OctetString.fromHexString(value, ':') : new OctetString(value));
        }
        this.community = new OctetString(community);
        USM usm = new USM(SecurityProtocols.getInstance(),
                new OctetString(MPv3.createLocalEngineID(new OctetString("Siemon PDU"))), 0);
        usm.addUser(new UsmUser(new OctetString(user), SnmpV3Impl.protocol(authAlg), new OctetString(authPass),
                SnmpV3Impl.protocol(privAlg), new OctetString(privPass)));
        MPv3 mpv3 = new MPv3(usm) {
            @Override // an unknown user gets no answer, as other credentials
            public int sendReport(MessageDispatcher dispatcher, ScopedPDU pdu, int securityLevel, int securityModel,
                    OctetString securityName, int maxSize, StateReference<?> state, VariableBinding payload) {
                if (payload.getOid().equals(SnmpConstants.usmStatsUnknownUserNames))
                    return SnmpConstants.SNMP_MP_OK;
                return super.sendReport(dispatcher, pdu, securityLevel, securityModel, securityName, maxSize, state, payload);
            }
        };
        snmp = SnmpBaseImpl.open(mpv3, new DefaultUdpTransportMapping(
                new UdpAddress(InetAddress.getLoopbackAddress(), SnmpBaseImpl.port())));
        snmp.addCommandResponder(this);
    }

    public void stop() throws IOException {
        snmp.close();
    }

    @Override
    public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
        if (event.getSecurityModel() != SecurityModel.SECURITY_MODEL_USM
                && !community.equals(new OctetString(event.getSecurityName())))
            return;
        PDU request = event.getPDU();
        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        for (int i = 0; i < response.size() && response.getErrorStatus() == 0; i++) {
            OID oid = response.get(i).getOid();
            OID found = request.getType() == PDU.GETNEXT ? table.higherKey(oid) : table.containsKey(oid) ? oid : null;
            if (request.getType() == PDU.SET) {
                table.put(oid, response.get(i).getVariable());
            } else if (found != null) {
                response.set(i, new VariableBinding(found, table.get(found)));
            } else if (event.getMessageProcessingModel() == MessageProcessingModel.MPv1) {
                response = (PDU) request.clone();
                response.setType(PDU.RESPONSE);
                response.setErrorStatus(PDU.noSuchName);
                response.setErrorIndex(i + 1);
            } else if (request.getType() == PDU.GETNEXT) {
                response.get(i).setVariable(Null.endOfMibView);
            } else {
                OID object = new OID(oid).trim();
                OID instance = table.ceilingKey(object);
                response.get(i).setVariable(instance != null && instance.startsWith(object)
                        ? Null.noSuchInstance : Null.noSuchObject);
            }
        }
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
                    event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
                    event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
            event.setProcessed(true);
        } catch (MessageException e) {
            System.err.println("Siemon PDU stand-in: no response sent: " + e.getMessage());
        }
    }

    /** Serves until stopped: VALUES-FILE COMMUNITY USER AUTH-PROTOCOL AUTH-PASSWORD PRIV-PROTOCOL PRIV-PASSWORD */
    public static void main(String[] args) throws Exception {
        Properties values = new Properties();
        try (Reader in = new FileReader(args[0])) {
            values.load(in);
        }
        new SiemonPdu(values, args[1], args[2], SnmpAlgorithm.valueOf(args[3]), args[4],
                SnmpAlgorithm.valueOf(args[5]), args[6]);
        System.out.println("Siemon PDU stand-in: " + values.size() + " values on 127.0.0.1:" + SnmpBaseImpl.port());
        Thread.currentThread().join();
    }
}
