/* Stand-in for the SNMP library ni.snmplib (no registry serves it), doing the SNMP work through snmp4j. */
package ni.snmplib;

import java.io.IOException;
import java.net.InetAddress;

import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * One shared SNMP engine for every session (V1, V2C and V3), and what the sessions of each version share:
 * the agent's address (UDP port 161, or the system property snmp.port), the timeout, and the requests.
 */
public abstract class SnmpBaseImpl {
    static Snmp snmp;
    static USM usm;

    protected int version;
    protected UdpAddress address;
    private long timeoutMillis;

    public static void init() throws IOException {
        usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
        snmp = open(new MPv3(usm), new DefaultUdpTransportMapping());
    }

    public static void fina() throws IOException {
        snmp.close();
    }

    /**
     * An snmp4j engine that speaks V1, V2C and V3 (with its own USM, in mpv3; MD5, SHA, DES and AES-128),
     * listening on the transport.
     */
    public static Snmp open(MPv3 mpv3, DefaultUdpTransportMapping transport) throws IOException {
        SecurityProtocols.getInstance().addPredefinedProtocolSet(SecurityProtocols.SecurityProtocolSet.maxCompatibility);
        MessageDispatcher dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv2c());
        dispatcher.addMessageProcessingModel(mpv3);
        Snmp engine = new Snmp(dispatcher, transport);
        engine.listen();
        return engine;
    }

    public static int port() {
        return Integer.getInteger("snmp.port", 161);
    }

    public void setTimeout(int seconds) {
        timeoutMillis = seconds * 1000L;
    }

    public void setAddress(String ip) throws IOException {
        address = new UdpAddress(InetAddress.getByName(ip), port());
    }

    /** The version's target: community or user. */
    abstract Target<UdpAddress> newTarget();

    public SnmpPayloadRespBase get(SnmpPayloadReqBase req) throws IOException, SnmpCommunicationException {
        return response(snmp.send(request(req, PDU.GET), target()));
    }

    public SnmpPayloadRespBase getNext(SnmpPayloadReqBase req) throws IOException, SnmpCommunicationException {
        return response(snmp.send(request(req, PDU.GETNEXT), target()));
    }

    public void asynGet(SnmpPayloadReqBase req, SnmpGetResponseListener listener, Object userObj) throws IOException {
        send(req, PDU.GET, listener, userObj);
    }

    public void asynGetNext(SnmpPayloadReqBase req, SnmpGetResponseListener listener, Object userObj) throws IOException {
        send(req, PDU.GETNEXT, listener, userObj);
    }

    public void asynSet(SnmpPayloadReqBase req, SnmpGetResponseListener listener, Object userObj) throws IOException {
        send(req, PDU.SET, listener, userObj);
    }

    private void send(SnmpPayloadReqBase req, int type, SnmpGetResponseListener listener, Object userObj) throws IOException {
        snmp.send(request(req, type), target(), null, new ResponseListener() {
            @Override
            public <A extends Address> void onResponse(ResponseEvent<A> event) {
                snmp.cancel(event.getRequest(), this);
                SnmpTransmitCtx ctx = new SnmpTransmitCtx();
                ctx.userObj = userObj;
                SnmpPayloadRespBase response = null;
                try {
                    response = response(event);
                } catch (Exception e) {
                    ctx.error = e;
                }
                listener.onResponse(response, ctx);
            }
        });
    }

    private static PDU request(SnmpPayloadReqBase req, int type) {
        req.pdu.setType(type);
        return req.pdu;
    }

    private Target<UdpAddress> target() {
        Target<UdpAddress> target = newTarget();
        target.setVersion(version);
        target.setTimeout(timeoutMillis);
        target.setRetries(0);
        return target;
    }

    private SnmpPayloadRespBase response(ResponseEvent<?> event) throws IOException, SnmpCommunicationException {
        if (event.getError() != null)
            throw new IOException(event.getError());
        if (event.getResponse() == null)
            throw new SnmpCommunicationException(SnmpCommunicationException.SnmpCommunicationExceptionReason.TIME_OUT,
                    "no answer from " + address + " in " + timeoutMillis + " ms");
        return new SnmpPayloadRespBase(event.getResponse());
    }
}
