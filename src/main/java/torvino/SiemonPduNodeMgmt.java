/*
 * Adapts one networked power distribution unit to the plugin's node, monitoring, PDU and proxy
 * interfaces by talking SNMP through an SnmpSession. Node properties are checked and cached by
 * setProperties, both at construction and through setNodeProperties. connect then sets up the
 * session for V1, V2C or V3 from those cached fields, starts it, and does one blocking read of the
 * master name before issuing the asynchronous read. Data requests build a CallbackContext that
 * holds this node and the caller's handler, and pass it with a list of OIDs to the session, whose
 * callback classes deliver the result. Many other operations answer the handler at once with an
 * unsupported-operation exception.
 */
package torvino;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.NodeProxy;
import com.intel.dcm.intf.plugin.PDUMgmt;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.Loadfactors;
import com.intel.dcm.intf.plugin.helpers.LocationInfo;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.PlatformEventData;
import com.intel.dcm.intf.plugin.helpers.PowerControlOption;
import com.intel.dcm.intf.plugin.helpers.SnmpAlgorithm;
import com.intel.dcm.intf.plugin.helpers.StatisticsDomainId;
import com.intel.dcm.intf.plugin.helpers.SystemOnStatusData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import java.net.InetAddress;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpPayloadRespBase;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class SiemonPduNodeMgmt implements NodeMgmt, NodeMonitoring, PDUMgmt, NodeProxy {

    private String community; // SNMP V1/V2C community string
    //SNMP V3 user name, authentication password, encryption password,
   //user can select authentication and encryption algorithm from constant list
    private String protocol;
    /**
     * Set only when the protocol is V3; a V1 or V2C update leaves it null.
     */
    private String user;
    /**
     * Null when the authentication password key is absent or empty, because setProperties starts
     * each new value at null before committing it.
     */
    private String authPass;
    private String privPass;
    /**
     * Unlike the passwords, the two algorithms are replaced only when their protocol keys are
     * supplied, so an update that omits them keeps the earlier choice.
     */
    private SnmpAlgorithm authAlg;
    private SnmpAlgorithm privAlg;
    String model;
    String address;
    boolean eventRegistered = false;
    /**
     * Replaced by REQUESTED_TIMEOUT when that key is present, and passed to every session setup
     * call in connect.
     */
    int snmpTimeout = 2; //default snmp timeout
    /**
     * Created in the constructor only after the properties validate, so invalid properties never
     * leave a half-built session.
     */
    SnmpSession snmp;
    boolean switched = false; // is switched ?
    boolean pops = false;      // is pops ?
    int phaseNumber = -1;      // total phases and outlets, value of -1 means not available
    int outletNumber = -1;
    int phaseOutletNum = -1;
    /**
     * Holds only the text after DN_PREFIX, as captured by chainPattern.
     */
    String distinguishedName = ""; // to save user defined chain from DISTINGUISHED_NAME property
    int distinguishedIndex = 1; // PDU index in chain

    /**
     * chainPattern is built from this value when the class is initialised, so assigning a new
     * value later does not change what the pattern matches.
     */
    public static String DN_PREFIX = "Siemon PDU - ";
    /**
     * Used with matches(), so the whole DISTINGUISHED_NAME must start with DN_PREFIX; group 1 is
     * everything after it, e.g. the prefix followed by "rack2" yields "rack2".
     */
    public static final Pattern chainPattern = Pattern.compile(DN_PREFIX + "(.*)");

    /**
     * Checked in this order, address first and then protocol; a key that is missing or set to an
     * empty value throws before anything is stored.
     */
    String[] mandatoryProperties = {EntityProperty.SNMP_ADDRESS.toString(),
                                    EntityProperty.SNMP_PROTOCOL.toString()};

    /**
     * setProperties runs first so that bad input throws from the constructor and no node object is
     * returned.
     */
    public SiemonPduNodeMgmt(Properties nodeProperties) throws PluginIllegalArgumentException {
        setProperties(nodeProperties);
        snmp = new SnmpSession();
        eventRegistered = false;
    }

    /**
     * Validates the properties and returns true when any value that affects the connection differs
     * from the cached one. Address, protocol, community, user and passwords are committed only at
     * the end, after every check has passed; the timeout and distinguished name are stored as soon
     * as each one is read. A non-numeric timeout surfaces as a NumberFormatException from
     * Integer.parseInt.
     */
    private boolean setProperties(Properties nodeProperties) throws PluginIllegalArgumentException {
        boolean ret = false;
        String newAddress = null;
        String newProtocol = null;
        String newCommunityName = null;
        String newUser = null;
        String newAuthPass = null;
        String newPrivPass = null;
        String newAuthProt = null;
        String newPrivProt = null;

        for( String prop: mandatoryProperties) {
            if( nodeProperties.containsKey(prop) == false)
                    throw new PluginIllegalArgumentException(prop + " cann't be empty");

            String tmpProp = nodeProperties.getProperty(prop);
            if( tmpProp == null || tmpProp.isEmpty())
                throw new PluginIllegalArgumentException( prop + " cann't be empty");

            // Resolving through InetAddress.getByName accepts a literal IP or a resolvable host
            // name; a lookup failure is rethrown as an invalid-address error.
            if( prop.equalsIgnoreCase( EntityProperty.SNMP_ADDRESS.toString()) ) {
                try {
                    InetAddress host = InetAddress.getByName(tmpProp);
                    if( host != null) {
                        newAddress = tmpProp;
                        // On the first call the cached address is null, so a valid address always
                        // marks a change.
                        if( !newAddress.equals( address))
                            ret = true;
                    } else
                        newAddress = null;
                } catch( Exception e) {
                    throw new PluginIllegalArgumentException( "Invalid SNMP Address");
                }
            } else {
                // Matching ignores case and stores the canonical name, e.g. "v2c" becomes "V2C".
                if( tmpProp.equalsIgnoreCase(SnmpVersion.V1.name()))
                    newProtocol = SnmpVersion.V1.name();
                else if( tmpProp.equalsIgnoreCase(SnmpVersion.V2C.name()))
                    newProtocol = SnmpVersion.V2C.name();
                else if( tmpProp.equalsIgnoreCase(SnmpVersion.V3.name()))
                {
                    newProtocol = SnmpVersion.V3.name();
                }
                else
                    throw new PluginIllegalArgumentException( "Snmp Protocol is invalid");

                if( !newProtocol.equals( protocol))
                    ret = true;

                // The password keys are read for every protocol version, so they can be cached
                // even for V1 or V2C.
                if( nodeProperties.containsKey(EntityProperty.SNMP_AUTHENTICATION_PASSWORD.toString())) {
                    newAuthPass = nodeProperties.getProperty( EntityProperty.SNMP_AUTHENTICATION_PASSWORD.toString());
                    // An empty password counts the same as an absent one.
                    if( newAuthPass != null && newAuthPass.length() == 0 )
                        newAuthPass = null;

                    // These three checks flag a change when a password appears, disappears, or
                    // changes its value.
                    if( newAuthPass != null && authPass == null)
                        ret = true;
                    if( newAuthPass == null && authPass != null)
                        ret = true;
                    if( newAuthPass != null && authPass != null && !newAuthPass.equals(authPass))
                        ret = true;

                    // The algorithm key is read only when the matching password key is present;
                    // otherwise newAuthProt stays null and authAlg is kept.
                    if( nodeProperties.containsKey(EntityProperty.SNMP_AUTHENTICATION_PROTOCOL.toString())) {
                        newAuthProt = nodeProperties.getProperty( EntityProperty.SNMP_AUTHENTICATION_PROTOCOL.toString());
                        if( SnmpAlgorithm.valueOf( newAuthProt) != authAlg)
                            ret = true;
                    }
                }

                if( nodeProperties.containsKey(EntityProperty.SNMP_ENCRYPTION_PASSWORD.toString())) {
                    newPrivPass = nodeProperties.getProperty( EntityProperty.SNMP_ENCRYPTION_PASSWORD.toString());
                    if( newPrivPass != null && newPrivPass.length() == 0 )
                        newPrivPass = null;
                    if( newPrivPass != null && privPass == null)
                        ret = true;
                    if( newPrivPass == null && privPass != null)
                        ret = true;
                    if( newPrivPass != null && privPass != null && !newPrivPass.equals(privPass))
                        ret = true;

                    // The encryption algorithm follows the same rule: it is read only alongside
                    // its password key.
                    if( nodeProperties.containsKey(EntityProperty.SNMP_ENCRYPTION_PROTOCOL.toString())) {
                        newPrivProt = nodeProperties.getProperty( EntityProperty.SNMP_ENCRYPTION_PROTOCOL.toString());
                        if( SnmpAlgorithm.valueOf( newPrivProt) != privAlg)
                            ret = true;
                    }
                }

                // V1 and V2C both need a community string; the error text names V1 in both cases.
                if( tmpProp.equalsIgnoreCase(SnmpVersion.V1.name()) == true||
                    tmpProp.equalsIgnoreCase(SnmpVersion.V2C.name()) == true)
                {
                    if( nodeProperties.containsKey( EntityProperty.SNMP_COMMUNITY_STRING.toString()) == false)
                        throw new PluginIllegalArgumentException( "SNMP V1: community name is missing");
                    tmpProp = nodeProperties.getProperty( EntityProperty.SNMP_COMMUNITY_STRING.toString());
                     if( tmpProp == null || tmpProp.length() == 0)
                        throw new PluginIllegalArgumentException( "SNMP V1: community name is missing");
                     newCommunityName = tmpProp;
                     if( !newCommunityName.equals( community))
                         ret = true;
                }
                else
                {
                    // Any other value, which after the check above can only be V3, requires a
                    // non-empty user instead of a community.
                    if( nodeProperties.containsKey(EntityProperty.SNMP_USER.toString()) == false)
                        throw new PluginIllegalArgumentException( "SNMP V3: snmp user is missing");
                    tmpProp = nodeProperties.getProperty( EntityProperty.SNMP_USER.toString());
                    if( tmpProp == null || tmpProp.length() == 0)
                        throw new PluginIllegalArgumentException( "SNMP V3: user name is missing");
                    newUser = tmpProp;
                    if( !newUser.equals( user))
                        ret = true;

                    // Within V3, a privacy password without an authentication password is
                    // rejected.
                    if( newPrivPass != null && newAuthPass == null)
                        throw new PluginIllegalArgumentException( "SNMP V3: encryption without authentication is not required");
                }
            }
        }
        
        // The timeout is optional; when it differs from the current value it is stored at once and
        // counts as a change.
        if( nodeProperties.containsKey(EntityProperty.REQUESTED_TIMEOUT.toString()) == true ) {
            int newTimeout = Integer.parseInt( nodeProperties.getProperty(EntityProperty.REQUESTED_TIMEOUT.toString()));
            if( snmpTimeout != newTimeout ) {
                snmpTimeout = newTimeout;
                ret = true;
            }
        }   

        // The whole value must match chainPattern, or the update fails with an invalid
        // DISTINGUISHED_NAME error.
        if( nodeProperties.containsKey( EntityProperty.DISTINGUISHED_NAME.toString()) == true){
            String distinguishedName = nodeProperties.getProperty(EntityProperty.DISTINGUISHED_NAME.toString());
            Matcher m = chainPattern.matcher(distinguishedName);
            if(m.matches() == false) {
                throw new PluginIllegalArgumentException("Invalid DISTINGUISHED_NAME");
            }
            String name = m.group(1);
            // The comparison ignores case, so "Rack2" against a cached "rack2" is not a change and
            // the cached text is kept.
            if(this.distinguishedName.equalsIgnoreCase(name) == false)
            {
                this.distinguishedName = name;
                ret = true;
            }
        }
        
        // Commit point: each value not supplied in this call, such as the community for V3, is
        // overwritten with null.
        address = newAddress;
        protocol = newProtocol;
        community = newCommunityName;
        user = newUser;
        authPass = newAuthPass;
        privPass = newPrivPass;
        // The algorithm names are converted again here because the earlier valueOf results were
        // used only for comparison.
        if(newAuthProt != null)
            authAlg = SnmpAlgorithm.valueOf( newAuthProt);
        if(newPrivProt != null)
           privAlg = SnmpAlgorithm.valueOf( newPrivProt);
        
        return ret;
    }

    public void getProxiedDevices(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh); 
    }

    /**
     * Claims no distinguished name, whatever string is passed.
     */
    public boolean recognize(String dn) {
        return false;
    }

    public void getOutletNumber(NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException {
        unSupportFunction(nceh);
    }

    public void getOutletState(int outletNumber, NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException {
        unSupportFunction(nceh);
    }

    public void setOutletState(int port, String state, NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException {
        unSupportFunction(nceh);
    }

    /**
     * Reads the same three line-power OIDs as getNodeInstantaneousPowerData but hands them to
     * GetInstantaneousDataCallback. Unlike connect and getNodeSysInfo, it does not call snmp.start
     * itself.
     */
    public void getRealTimePduData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException {
        
        CallbackContext context = new CallbackContext();

        context.node = this;
        context.callerCallback = nceh;

        if( nceh == null)
            throw new PluginIllegalArgumentException();

        try {
            snmp.get(new int [][] { SiemonConfig.masterLineOnePower,
                                    SiemonConfig.masterLineTwoPower,
                                    SiemonConfig.masterLineThreePower},
                  new GetInstantaneousDataCallback(), context);
        } catch(Exception e) {
            // A failure to issue the request reaches the handler as an operation failure rather
            // than being thrown, and the session is not stopped here.
            nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
        }
    }

    public int getOutletPower(int outletIndex) throws PluginIllegalArgumentException, PluginInitializationException {
        return 0;
    }

    public boolean isSlave() {
        return false;
    }

    public void getNodePowerMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction( nceh);
    }
    
    public void getNodePowerMeasurementEx(NodeCommEventHandler nceh, StatisticsDomainId domainId) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getNodeOutletThermalMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getNodeAirflowMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getNodeThermalMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getNodeSensorMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getNodeTempHealthSensorMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getFanFailureMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    /**
     * Checks the handler before building the context, then asks the session for the three
     * line-power values. GetInstantaneousPowerCallback receives the response together with the
     * context that carries this node and the handler.
     */
    public void getNodeInstantaneousPowerData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {

        if( nceh == null)
            throw new PluginIllegalArgumentException();

        CallbackContext context = new CallbackContext();
        context.node = this;
        context.callerCallback = nceh;

        try {
            snmp.get(new int [][] { SiemonConfig.masterLineOnePower,
                                    SiemonConfig.masterLineTwoPower,
                                    SiemonConfig.masterLineThreePower},
                  new GetInstantaneousPowerCallback(), context);
        } catch(Exception e) {
             nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
        }
    }

    public void getAvailablePowerSamplingPeriods(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getAvailablePowerSamplingPeriodsEx(NodeCommEventHandler nceh, StatisticsDomainId domainId) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getAvailableThermalSamplingPeriods(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void setPowerSamplingPeriod(NodeCommEventHandler nceh, int samplingPeriod) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void removePowerSamplingPeriod(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void setPowerSamplingPeriodEx(NodeCommEventHandler nceh, int samplingPeriod, StatisticsDomainId domainId) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void removePowerSamplingPeriodEx(NodeCommEventHandler nceh, StatisticsDomainId domainId) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void setThermalSamplingPeriod(NodeCommEventHandler nceh, int samplingPeriod) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void removeThermalSamplingPeriod(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getNodePowerMeasurementInCorrectionTime(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getPSUPowerData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    /**
     * Configures the session from the cached properties, starts it, and checks connectivity with a
     * blocking read of the master name. Only after that check does it issue the asynchronous read
     * whose ConnectCallback gives the final answer. Each failure is sent to the handler instead of
     * being thrown, apart from a null handler.
     */
    public void connect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException {
        if( nceh == null)
            throw new PluginIllegalArgumentException();
       
                try {
                    // setProperties stores only these three protocol names, so one of the branches
                    // always runs.
                    if( protocol.equalsIgnoreCase(SnmpVersion.V1.name()) )
                        snmp.setParam(address, community, snmpTimeout);
                    else if( protocol.equalsIgnoreCase(SnmpVersion.V2C.name()) )
                        snmp.setV2CParam( address, community, snmpTimeout);
                    else if( protocol.equalsIgnoreCase(SnmpVersion.V3.name()) )
                        snmp.setV3Param( address, user, authAlg, authPass, privAlg, privPass, snmpTimeout);
                }
                catch( Exception e) {
                    // A setup failure stops the session and returns before start is called.
                    snmp.stop();
                    nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
                    return;
                }

        CallbackContext context = new CallbackContext();
        context.callerCallback = nceh;
        context.node = this;

        // The session must be started before synGet, since the blocking check goes through it.
        snmp.start();
        try { //go synchronous for connect to verify parameter and connectivity
            // The blocking read lets bad credentials or an unreachable address show up before any
            // callback is registered.
            SnmpPayloadRespBase towerReponse = snmp.synGet( new int [][] { SiemonConfig.masterName});
            // Both the error index and the error status must be zero or below; otherwise the
            // status is reported as a response error.
            if( towerReponse.getErrorIndex() <= 0 && towerReponse.getErrorStatus() <= 0){
                for( int i = 0; i < towerReponse.getVariableNumber(); i++){
                    VariableBinding vb = towerReponse.getVariable(i);
                    // Every returned binding must lie under the master name OID and must not be an
                    // SNMP exception value such as noSuchObject, or the connection is refused.
                    if( !vb.getOid().startsWith(new OID(SiemonConfig.masterName)) || vb.isException())
                    {
                        nceh.handleEvent(null, new PluginOperationFailedException("wrong OID is returned"));
                        return;
                    }
                }
                // Success is not reported here; the handler hears the outcome from
                // ConnectCallback.
                snmp.get(new int[][] { SiemonConfig.masterName}, new ConnectCallback(), context);
            }
            else
                nceh.handleEvent(null, new PluginOperationFailedException("Response error:" + towerReponse.getErrorStatus()));
        } catch( SnmpCommunicationException e) {
            // Communication failures map to PluginCommunicationException and everything else to an
            // operation failure; the specific catch has to come before the general one.
            snmp.stop();
            nceh.handleEvent(null, new PluginCommunicationException(e.getMessage()));
        } catch( Exception e) {
            snmp.stop();
            nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
        }
    }

    /**
     * Stops the session and reports true without checking whether it was ever started.
     */
    public void disconnect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
    
        if( nceh == null)
            throw new PluginIllegalArgumentException();
       
        snmp.stop();

        nceh.handleEvent(true, null);
    }

    /**
     * Starts the session and then asks for the master name and two interface physical addresses in
     * one request, which GetSysInfoCallback turns into the result.
     */
    public void getNodeSysInfo(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {

        if( nceh == null)
            throw new PluginIllegalArgumentException();

        CallbackContext context = new CallbackContext();

        context.callerCallback = nceh;
        context.node = this;

        snmp.start();

        try {
            snmp.get(new int [][] { SiemonConfig.masterName, SiemonConfig.IfPhysAddress1, SiemonConfig.IfPhysAddress2},
                     new GetSysInfoCallback(),context);
        } catch( Exception e) {
            snmp.stop();
            nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
        }
    }

    /**
     * Completes at once with a null result and no error.
     */
    public void getNodeSysInfoBottomHalf(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if( nceh == null)
            throw new PluginIllegalArgumentException();
        nceh.handleEvent(null, null);
    }

    public void setNodeEventsDestinationAddress(NodeCommEventHandler nceh, InetAddress address) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void clearNodeEventsDestinationAddress(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void sendTestPlatformEvent(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
       unSupportFunction(nceh);
    }

    public void verifyEventRoute(NodeCommEventHandler nceh, InetAddress localAddress) throws PluginIllegalArgumentException {
       unSupportFunction(nceh); 
    }

    public void registerOnEvents(NodeCommEventHandler nceh, NodeCapabilityType[] eventTypes) throws PluginIllegalArgumentException {
       unSupportFunction(nceh);
    }

    public void deregisterOnEvents(NodeCommEventHandler nceh, NodeCapabilityType[] eventTypes) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getNodeSelState(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getNodePowerOnOffState(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void setNodePowerOnOffState(NodeCommEventHandler nceh, SystemOnStatusData systemStatus, boolean isGraceful) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void executeNodePowerControl(NodeCommEventHandler nceh, PowerControlOption option) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public PlatformEventData parsePlatformEvent(byte[] rawEvent) throws PluginIllegalArgumentException {
        return null;
    }

    public byte [] getNodeSNMPEngineID() {
        return null;
    }

    /**
     * Returns the changed flag from setProperties. The session is not reconfigured here, so new
     * values take effect at the next connect.
     */
    public boolean setNodeProperties(Properties nodeProperties) throws PluginIllegalArgumentException, PluginInitializationException {
        return setProperties(nodeProperties);
    }

    /**
     * Answers from the static capability table without any SNMP traffic. If the handler throws,
     * the session is stopped and the handler is called a second time with the error.
     */
    public void getNodeCapabilities(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if( nceh == null)
            throw new PluginIllegalArgumentException();

        try {
            nceh.handleEvent(SiemonConfig.pluginCapability, null);
        } catch (Exception e) {
            snmp.stop();
            nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
        }
    }

    public void recycleNodeEventResource(NodeCommEventHandler nceh, String pefResource) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void setNodeLocationInfo(NodeCommEventHandler nceh, LocationInfo info) throws PluginIllegalArgumentException {
       unSupportFunction(nceh);
    }

    public void getStaticCUPSData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getLoadfactors(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
       unSupportFunction(nceh);
    }

    public void setLoadfactors(NodeCommEventHandler nceh, Loadfactors loadfactors) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    /**
     * A null handler is thrown as an illegal argument; otherwise the handler receives a null
     * result and an unsupported-operation exception before this method returns.
     */
    private void unSupportFunction(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if( nceh == null)
            throw new PluginIllegalArgumentException();
        nceh.handleEvent(null, new PluginUnsupportedOperationException());
    }

    public void snmpWalk(NodeCommEventHandler nceh, String oid) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getPDUhumidity(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    public void getHealthData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
       unSupportFunction(nceh);
    }
}
