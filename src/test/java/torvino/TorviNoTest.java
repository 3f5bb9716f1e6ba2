/*
 * Drives the plug-in the way its host does: an embedded Felix framework is started once per class,
 * the Activator registers the PluginMgmt service in it, and each test fetches that service, makes
 * NodeMgmt instances from Properties and calls them against a SiemonPdu agent on loopback. Every
 * node call is asynchronous, so run hands it an Event and blocks until handleEvent arrives, then
 * the test checks the result or the error. A fresh agent with the sample values is started before
 * each test and stopped after it. startPdu can replace it mid-test with one that lacks chosen
 * OIDs, to drive the failure paths. The UDP port is picked once in startHost and published through
 * the snmp.port system property, which SnmpBaseImpl.port reads when a session sets its address.
 */
package torvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.PDUMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.InstantaneousPowerData;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.PduRealTimeInfo;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.SnmpAlgorithm;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ni.snmplib.SnmpPayloadRespBase;

import org.apache.felix.framework.Felix;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

import pdu.SiemonPdu;

/** The plug-in as Intel DCM joins it: Activator, PluginMgmt from the OSGi registry, nodes, a PDU on loopback. */
public class TorviNoTest {
    /**
     * Node property sets, each entry KEY=value; properties merges several, so V3 plus PRIV gives a
     * V3 user with both authentication and encryption.
     */
    static final String[] V2C = {"SNMP_ADDRESS=127.0.0.1", "SNMP_PROTOCOL=V2C", "SNMP_COMMUNITY_STRING=public"};
    static final String[] V3 = {"SNMP_ADDRESS=127.0.0.1", "SNMP_PROTOCOL=V3", "SNMP_USER=admin",
            "SNMP_AUTHENTICATION_PASSWORD=authpass123", "SNMP_AUTHENTICATION_PROTOCOL=SHA"};
    static final String[] PRIV = {"SNMP_ENCRYPTION_PASSWORD=privpass123", "SNMP_ENCRYPTION_PROTOCOL=AES"};

    static Felix framework;
    static BundleContext context;
    /**
     * One Activator serves the whole class; the lifecycle test stops and restarts it, and stopHost
     * stops it again at the end.
     */
    static Activator activator = new Activator();
    static SiemonPdu pdu;

    /** A host's handler: waits for the one event of a call. */
    static class Event implements NodeCommEventHandler {
        /**
         * Counts down once, so await returns on the first event. Later events still overwrite
         * result and error, and events counts them so a test can assert that exactly one arrived.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Object result;
        Exception error;
        int events;

        @Override
        public void handleEvent(Object result, Exception error) {
            events++;
            this.result = result;
            this.error = error;
            done.countDown();
        }
    }

    interface Call {
        void on(NodeCommEventHandler handler) throws Exception;
    }

    /**
     * Starts the call with a new Event and waits up to ten seconds for it. A call that never
     * reports fails the test with "no event", and a call that throws before reporting propagates
     * its exception.
     */
    static Event run(Call call) throws Exception {
        Event event = new Event();
        call.on(event);
        assertTrue("no event", event.done.await(10, TimeUnit.SECONDS));
        return event;
    }

    /**
     * Checks the exact class of the reported error, so a subclass of expected fails, and compares
     * its message verbatim.
     */
    static void fails(Class<? extends Exception> expected, String message, Call call) throws Exception {
        Event event = run(call);
        assertEquals(expected, event.error.getClass());
        assertEquals(message, event.error.getMessage());
    }

    /**
     * Splits each entry at its first '=', so "SNMP_ADDRESS=" gives an empty value and any later
     * '=' stays in the value; an entry without '=' throws StringIndexOutOfBoundsException. A key
     * repeated in a later set overrides the earlier one.
     */
    static Properties properties(String[]... sets) {
        Properties properties = new Properties();
        for (String[] set : sets)
            for (String property : set)
                properties.setProperty(property.substring(0, property.indexOf('=')), property.substring(property.indexOf('=') + 1));
        return properties;
    }

    /**
     * Looks the service up anew on each call, so after the Activator restarts, a test gets the
     * newly registered instance.
     */
    static PluginMgmt plugin() {
        return (PluginMgmt) context.getService(context.getServiceReference(PluginMgmt.class.getName()));
    }

    /**
     * Fails the test unless connect reports true as its result.
     */
    static NodeMgmt connected(String[]... sets) throws Exception {
        NodeMgmt node = plugin().getNodeMgmtInstance(properties(sets));
        assertEquals(true, run(node::connect).result);
        return node;
    }

    /** Starts the PDU with the sample values, less the OIDs named. */
    static void startPdu(String... missing) throws Exception {
        // The second interface's OID is present with an empty value;
        // readsSystemInfoAndFailsWithoutAnInterfaceMac removes it to make getNodeSysInfo fail.
        Properties values = properties(new String[] {"1.3.6.1.4.1.30966.6.1.1.1.0=Tower-A",
                "1.3.6.1.2.1.2.2.1.6.1=00:0a:9c:51:2b:7e", "1.3.6.1.2.1.2.2.1.6.2=",
                "1.3.6.1.4.1.30966.6.1.1.3.1.0=1.25", "1.3.6.1.4.1.30966.6.1.1.4.1.0=0.75",
                "1.3.6.1.4.1.30966.6.1.1.5.1.0=2.5"});
        for (String oid : missing)
            values.remove(oid);
        // Stops the agent started by startSamplePdu, or by an earlier call, before starting the
        // replacement, so a test runs against only the newest one; stopPdu later stops whichever
        // is current.
        if (pdu != null)
            pdu.stop();
        pdu = new SiemonPdu(values, "public", "admin", SnmpAlgorithm.SHA, "authpass123", SnmpAlgorithm.AES, "privpass123");
    }

    @BeforeClass
    public static void startHost() throws Exception {
        // Binds an ephemeral port only to learn a free number and closes the socket at once; the
        // property is set before the Activator starts.
        try (DatagramSocket socket = new DatagramSocket()) {
            System.setProperty("snmp.port", String.valueOf(socket.getLocalPort()));
        }
        // Storage is wiped on the first init of each run, so bundles cached by an earlier run do
        // not carry over.
        framework = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, "target/felix-test",
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
        framework.start();
        context = framework.getBundleContext();
        activator.start(context);
    }

    @AfterClass
    public static void stopHost() throws Exception {
        activator.stop(context);
        framework.stop();
        framework.waitForStop(0);
    }

    @Before
    public void startSamplePdu() throws Exception {
        startPdu();
    }

    @After
    public void stopPdu() throws Exception {
        pdu.stop();
        // Clearing the field tells startPdu in the next test that no agent is left to stop.
        pdu = null;
    }

    @Test
    public void lifecycleRegistersThePluginAndUnregistersIt() throws Exception {
        // The registered service must be the singleton itself. After stop it is gone from the
        // registry, and after start a connect shows it serves nodes again.
        assertSame(TorviNoMgmt.getInstance(), plugin());
        activator.stop(context);
        assertNull(context.getServiceReference(PluginMgmt.class.getName()));
        activator.start(context);
        connected(V2C);
    }

    @Test
    public void describesItsPropertiesAndCapabilities() {
        PropertyEx[] properties = plugin().getPluginProperties();
        // Index 3 is expected to be SNMP_PROTOCOL, whose second option lists the accepted versions
        // joined with '|'.
        assertEquals(22, properties.length);
        assertEquals("SNMP_PROTOCOL", properties[3].getName());
        assertEquals("V1|V2C|V3", properties[3].getOptions()[1].getValue());
        assertEquals(List.of(NodeCapabilityType.INSTANT_POWER, NodeCapabilityType.REAL_TIME_MONITORING),
                plugin().getPluginCapabilities().getCapabilities());
    }

    @Test
    public void rejectsInvalidNodeProperties() {
        // Each case holds the property entries and, alone in its second row, the exact message
        // expected. The order shows which check runs first: an empty set reports the address
        // before the protocol. A V2C node with an empty community gets the message that names V1.
        String[][][] cases = {
                {{}, {"SNMP_ADDRESS cann't be empty"}},
                {{"SNMP_ADDRESS=", "SNMP_PROTOCOL=V2C"}, {"SNMP_ADDRESS cann't be empty"}},
                {{"SNMP_ADDRESS=127.0.0.1"}, {"SNMP_PROTOCOL cann't be empty"}},
                {{"SNMP_ADDRESS=127.0.0.1", "SNMP_PROTOCOL="}, {"SNMP_PROTOCOL cann't be empty"}},
                {{"SNMP_ADDRESS=127.0.0.1", "SNMP_PROTOCOL=V4"}, {"Snmp Protocol is invalid"}},
                {{"SNMP_ADDRESS=127.0.0.1", "SNMP_PROTOCOL=V1"}, {"SNMP V1: community name is missing"}},
                {{"SNMP_ADDRESS=127.0.0.1", "SNMP_PROTOCOL=V2C", "SNMP_COMMUNITY_STRING="}, {"SNMP V1: community name is missing"}},
                {{"SNMP_ADDRESS=127.0.0.1", "SNMP_PROTOCOL=V3"}, {"SNMP V3: snmp user is missing"}},
                {{"SNMP_ADDRESS=127.0.0.1", "SNMP_PROTOCOL=V3", "SNMP_USER=admin", "SNMP_ENCRYPTION_PASSWORD=privpass123"},
                        {"SNMP V3: encryption without authentication is not required"}},
                {{"SNMP_ADDRESS=127.0.0.1", "SNMP_PROTOCOL=V2C", "SNMP_COMMUNITY_STRING=public", "DISTINGUISHED_NAME=PDU 4"},
                        {"Invalid DISTINGUISHED_NAME"}}};
        for (String[][] c : cases) {
            try {
                plugin().getNodeMgmtInstance(properties(c[0]));
                fail("accepted " + Arrays.toString(c[0]));
            } catch (Exception e) {
                // getNodeMgmtInstance must throw this exact class synchronously. The
                // AssertionError from fail is not an Exception, so it is not caught here and still
                // fails the test.
                assertEquals(PluginIllegalArgumentException.class, e.getClass());
                assertEquals(c[1][0], e.getMessage());
            }
        }
    }

    @Test
    public void setNodePropertiesAnswersWhetherAnythingChanged() throws Exception {
        String[] named = {"DISTINGUISHED_NAME=Siemon PDU - rack 4"};
        NodeMgmt node = plugin().getNodeMgmtInstance(properties(V2C, named));
        // Passing the same properties again answers false; changing only the name, or switching
        // wholesale to V3, answers true.
        assertEquals(false, node.setNodeProperties(properties(V2C, named)));
        assertEquals(true, node.setNodeProperties(properties(V2C, new String[] {"DISTINGUISHED_NAME=Siemon PDU - rack 5"})));
        assertEquals(true, node.setNodeProperties(properties(V3)));
    }

    @Test
    public void connectsOverV1V2CAndV3() throws Exception {
        // Each version must connect against the same agent; the last call adds encryption to the
        // V3 user.
        connected(new String[] {"SNMP_ADDRESS=127.0.0.1", "SNMP_PROTOCOL=V1", "SNMP_COMMUNITY_STRING=public"});
        connected(V2C);
        connected(V3);
        connected(V3, PRIV);
    }

    @Test
    public void connectTimesOutOnAWrongCommunityAndFailsOnAFailedSetupOrWithoutTheMasterName() throws Exception {
        // Uses a community other than the one the agent was built with. The test expects a
        // PluginCommunicationException, and REQUESTED_TIMEOUT=1 keeps that short enough for run's
        // ten seconds.
        NodeMgmt stranger = plugin().getNodeMgmtInstance(properties(new String[] {"SNMP_ADDRESS=127.0.0.1",
                "SNMP_PROTOCOL=V2C", "SNMP_COMMUNITY_STRING=private", "REQUESTED_TIMEOUT=1"}));
        assertEquals(PluginCommunicationException.class, run(stranger::connect).error.getClass());
        // The agent is built with an AES user, and this V3 node has authentication only. It must
        // fail as an operation rather than a communication error, and report just once.
        Event unset = run(plugin().getNodeMgmtInstance(properties(new String[] {"SNMP_ADDRESS=127.0.0.1", "SNMP_PROTOCOL=V3",
                "SNMP_USER=admin", "SNMP_AUTHENTICATION_PASSWORD=authpass123", "REQUESTED_TIMEOUT=1"}))::connect);
        assertEquals(PluginOperationFailedException.class, unset.error.getClass());
        assertEquals("one event", 1, unset.events);

        // With this OID removed, connect fails, and the message depends on the version: V2C
        // reports a wrong OID, V1 a response error of 2.
        startPdu("1.3.6.1.4.1.30966.6.1.1.1.0");
        fails(PluginOperationFailedException.class, "wrong OID is returned", plugin().getNodeMgmtInstance(properties(V2C))::connect);
        fails(PluginOperationFailedException.class, "Response error:2", plugin().getNodeMgmtInstance(properties(
                new String[] {"SNMP_ADDRESS=127.0.0.1", "SNMP_PROTOCOL=V1", "SNMP_COMMUNITY_STRING=public"}))::connect);
    }

    @Test
    public void readsSystemInfoAndFailsWithoutAnInterfaceMac() throws Exception {
        // The sample MAC is lowercase in the agent; the test expects it uppercased, in both the
        // MAC and the platform id.
        NodeSysInfo info = (NodeSysInfo) run(connected(V3, PRIV)::getNodeSysInfo).result;
        assertEquals("PDU", info.deviceType);
        assertEquals("Siemon Tower-A PDU", info.deviceModel);
        assertEquals("00:0A:9C:51:2B:7E", info.nodeMacAddress);
        assertEquals("00:0A:9C:51:2B:7E", info.nodePlatformId);

        // Removing the second interface's OID, though its value is empty, makes the read fail with
        // a wrong OID.
        startPdu("1.3.6.1.2.1.2.2.1.6.2");
        fails(PluginOperationFailedException.class, "wrong OID is returned", connected(V2C)::getNodeSysInfo);
    }

    @Test
    public void readsInstantaneousPowerInWatts() throws Exception {
        NodeMonitoring node = (NodeMonitoring) connected(V2C);
        // 4500 is the value the test expects from the sample agent; readsRealTimePduData expects
        // the same power with a divisor of 1.
        assertEquals(4500, ((InstantaneousPowerData) run(node::getNodeInstantaneousPowerData).result).data);
    }

    @Test
    public void readsRealTimePduData() throws Exception {
        PduRealTimeInfo info = (PduRealTimeInfo) run(((PDUMgmt) connected(V2C))::getRealTimePduData).result;
        assertEquals(4500, info.getPower());
        assertEquals(1, info.getPowerUnitDivisor());
        assertNotNull(info.getTime());
    }

    @Test
    public void readingTimesOutWhenThePduIsGone() throws Exception {
        NodeMonitoring node = (NodeMonitoring) connected(V2C, new String[] {"REQUESTED_TIMEOUT=1"});
        // Stopping the agent after connecting leaves the read unanswered, so it must end in a
        // communication error within the requested timeout; stopPdu then stops the same agent
        // again.
        pdu.stop();
        assertEquals(PluginCommunicationException.class, run(node::getNodeInstantaneousPowerData).error.getClass());
    }

    @Test
    public void answersNodeCapabilities() throws Exception {
        // assertSame: the node hands out the plug-in's shared capability object itself.
        assertSame(SiemonConfig.pluginCapability, run(connected(V2C)::getNodeCapabilities).result);
    }

    @Test
    public void unsupportedCallsAnswerSoAndANullHandlerIsRefused() throws Exception {
        NodeMgmt node = connected(V2C);
        // Unsupported calls report through the handler, while a null handler is refused by a
        // synchronous throw before any event.
        assertEquals(PluginUnsupportedOperationException.class,
                run(handler -> ((PDUMgmt) node).getOutletState(1, handler)).error.getClass());
        try {
            node.getNodeSysInfo(null);
            fail("a null handler was taken");
        } catch (PluginIllegalArgumentException expected) {
        }
    }

    @Test
    public void snmpSessionGetsNextSetsAndRefusesToSetOnceDisconnected() throws Exception {
        NodeMgmt node = connected(V2C);
        // Reads the node's snmp field directly, so this relies on the node being a
        // SiemonPduNodeMgmt. The local context below shadows the static BundleContext for the rest
        // of the method.
        SnmpSession session = ((SiemonPduNodeMgmt) node).snmp;
        CallbackContext context = new CallbackContext();
        VariableBinding name = new VariableBinding(new OID(SiemonConfig.masterName), new OctetString("Tower-B"));

        // A get-next from the first interface's MAC OID must land on the second's, the next OID in
        // the agent.
        SnmpPayloadRespBase next = session.synGetNext(new int[][] {SiemonConfig.IfPhysAddress1});
        assertEquals(new OID(SiemonConfig.IfPhysAddress2), next.getVariable(0).getOid());
        // The handler reaches ConnectCallback only through callerCallback, so that field is set
        // before the set is sent; the set must report true.
        assertEquals(true, run(handler -> {
            context.callerCallback = handler;
            session.set(name, new ConnectCallback(), context);
        }).result);
        // Reads back the new name. The change lasts only for this test, since each test starts a
        // fresh agent.
        assertEquals("Tower-B", session.synGet(new int[][] {SiemonConfig.masterName}).getVariable(0).getVariable().toString());
        // The listener lambda turns the asynchronous response into one event, passing on the
        // transmit context's error.
        Event asynchronous = run(handler -> session.getNext(new int[][] {SiemonConfig.masterLineOnePower},
                (response, ctx) -> handler.handleEvent(response.getVariable(0), ctx.error), context));
        assertEquals(new OID(SiemonConfig.masterLineTwoPower), ((VariableBinding) asynchronous.result).getOid());

        // Once disconnected, set throws PluginInitializationException at once instead of reporting
        // through a handler.
        assertEquals(true, run(node::disconnect).result);
        try {
            session.set(name, new ConnectCallback(), context);
            fail("set while disconnected");
        } catch (PluginInitializationException expected) {
        }
    }

    @Test
    public void toBinaryStringSpellsHexAsBits() {
        // Each hex digit becomes four bits and the colon is dropped: 0a gives 00001010 and f1
        // gives 11110001.
        assertEquals("0000101011110001", SiemonConfig.toBinaryString("0a:f1"));
    }
}
