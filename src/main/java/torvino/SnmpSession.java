/*
 * Wraps three SNMP protocol clients behind one session that dispatches on a stored version. A
 * setParam, setV2CParam or setV3Param call must come first: it records the version and builds the
 * client for that version. get, getNext, synGet, synGetNext and set then switch on that version,
 * pack the OIDs or binding into a version-specific request, and send it through the matching
 * client. The asynchronous methods hand a listener and context to the client, while the
 * synchronous ones return the response directly. Only set checks the start/stop flag, and it
 * refuses to run while stopped.
 */
package torvino;

import com.intel.dcm.intf.plugin.helpers.SnmpAlgorithm;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.io.IOException;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpV1Impl;
import ni.snmplib.SnmpV1PayloadReq;
import ni.snmplib.SnmpV2CImpl;
import ni.snmplib.SnmpV2CPayloadReq;
import ni.snmplib.SnmpV3Impl;
import ni.snmplib.SnmpV3PayloadReq;

import org.snmp4j.smi.VariableBinding;

public class SnmpSession {

    /**
     * Each protocol version has its own client. A parameter setter replaces only its own client,
     * and the request methods use only the client that matches the current version.
     */
    private SnmpV1Impl v1;
    private SnmpV2CImpl v2c;
    private SnmpV3Impl v3;
    /**
     * Stays null until a parameter setter runs. A switch on a null enum throws
     * NullPointerException, so some setter must be called before any request.
     */
    protected SnmpVersion version;

    public void stop(){
        state = false;
    };
    public void start(){
        state = true;
    };

    /**
     * Starts false, so set is refused until start() is called. The read methods never check this
     * flag.
     */
    private boolean state = false;


    public void setParam(String ipAddress, String communityString, int snmpTimeout) throws IOException {
        this.version = SnmpVersion.V1;

        // A new client is built on every call, so calling this again drops the earlier timeout,
        // address and community instead of merging with them.
        v1 = new SnmpV1Impl();
        v1.setTimeout(snmpTimeout);
        v1.setAddress(ipAddress);
        v1.setCommunity(communityString);
    }

    public void setV2CParam(String ipAddress, String communityString, int snmpTimeout) throws IOException {
        this.version = SnmpVersion.V2C;

        // Same as the V1 setup but for V2C. The new version overrides any earlier one, so a
        // session uses only the most recently configured protocol.
        v2c = new SnmpV2CImpl();
        v2c.setTimeout(snmpTimeout);
        v2c.setAddress(ipAddress);
        v2c.setCommunity(communityString);
    }

    public void setV3Param(String ipAddress, String user, SnmpAlgorithm authAlg, String authPass, SnmpAlgorithm privAlg, String privPass, int snmpTimeout) throws PluginInitializationException, IOException, SnmpCommunicationException, PluginIllegalArgumentException {
        this.version = SnmpVersion.V3;

        v3 = new SnmpV3Impl();
        v3.setTimeout(snmpTimeout);
        v3.setAddress(ipAddress);

        byte secLevel;
        //Set up security level: 2 = auth+priv, 1 = auth only, 0 = none
        if(authPass != null) {
            if(privPass != null) {
                secLevel = 2;
            } else {
                secLevel = 1;
            }
        } else {
            // A privacy password without an auth password is rejected before any USM parameters
            // reach the client. For example, authPass null with privPass set throws, while
            // authPass set with privPass null gives level 1.
            if(privPass != null) {
                throw new PluginInitializationException("Auth["+authPass+"]and Priv[***]are mismatch");
            } else {
                secLevel = 0;
            }
        }
        // Both algorithm arguments are passed on whatever level was chosen, even level 0.
        v3.setUSMParam(secLevel, user, authAlg, authPass, privAlg, privPass);
    }

    //for get() and getNext() the OID is multiple dimension since you can ask more than one vble
    // based on the size[][] so you can create an array defining two dimension

    public void getNext(int [][] OID, SnmpGetResponseListener listener, CallbackContext context) throws PluginInitializationException, IOException {

        // Each OID row becomes one variable of a single request, so
        // {{1,3,6,1,2,1,1,1,0},{1,3,6,1,2,1,1,5,0}} asks for two values at once. The listener and
        // context go to the client, which handles the reply later.
        switch (version) {
            case V1:
                SnmpV1PayloadReq req = new SnmpV1PayloadReq();
                for (int  i = 0 ; i < OID.length; i++){
                    req.addVar(OID[i]);
                }
                v1.asynGetNext(req,listener,context);
                break;
            case V2C :
                SnmpV2CPayloadReq v2creq = new SnmpV2CPayloadReq();
                for (int  i = 0 ; i < OID.length; i++){
                    v2creq.addVar(OID[i]);
                }
                v2c.asynGetNext(v2creq,listener,context);
                break;
            case V3:
                SnmpV3PayloadReq v3req = new SnmpV3PayloadReq();
                for (int i = 0; i < OID.length; i++){
                    v3req.addVar(OID[i]);
                }
                v3.asynGetNext(v3req, listener, context);
                break;

        }

    }

    /**
     * Initial get() request
     * @param OID Object Identifier to read
     * @param listener for processing response
     * @param context for storing data from response
     * @throws PluginInitializationException
     * @throws IOException
     */
    public void get(int [][] OID, SnmpGetResponseListener listener, CallbackContext context) throws PluginInitializationException, IOException {

        // Packs the request the same way as getNext but issues a plain get. An empty OID array
        // sends a request with no variables.
        switch (version) {
            case V1:
                SnmpV1PayloadReq req = new SnmpV1PayloadReq();
                for (int  i = 0 ; i < OID.length; i++){
                    req.addVar(OID[i]);
                }
                v1.asynGet(req,listener,context);
                break;
            case V2C :
                SnmpV2CPayloadReq v2creq = new SnmpV2CPayloadReq();
                for (int  i = 0 ; i < OID.length; i++){
                    v2creq.addVar(OID[i]);
                }
                v2c.asynGet(v2creq,listener,context);
                break;
            case V3:
                SnmpV3PayloadReq v3req = new SnmpV3PayloadReq();
                for (int i = 0; i < OID.length; i++) {
                    v3req.addVar(OID[i]);
                }
                v3.asynGet(v3req, listener, context);
                break;


        }

    }

    /**
     * Blocks until the reply arrives and returns it. The default branch handles V3, so every case
     * of the switch returns a value.
     */
    public SnmpPayloadRespBase synGet(int [][] OID)throws PluginInitializationException, IOException, SnmpCommunicationException {

        switch (version) {
            case V1:
                SnmpV1PayloadReq req = new SnmpV1PayloadReq();
                for (int  i = 0 ; i < OID.length; i++){
                    req.addVar(OID[i]);
                }
                return v1.get(req);
            case V2C :
                SnmpV2CPayloadReq v2creq = new SnmpV2CPayloadReq();
                for (int  i = 0 ; i < OID.length; i++){
                    v2creq.addVar(OID[i]);
                }
                return v2c.get(v2creq);
            default:
                SnmpV3PayloadReq v3req = new SnmpV3PayloadReq();
                for (int i = 0; i < OID.length; i++){
                    v3req.addVar(OID[i]);
                }
                return v3.get(v3req);

        }

    }

    /**
     * Synchronous form of getNext, with the same dispatch as synGet, including the default branch
     * for V3.
     */
    public SnmpPayloadRespBase synGetNext(int [][] OID)throws PluginInitializationException, IOException, SnmpCommunicationException {

        switch (version) {
            case V1:
                SnmpV1PayloadReq req = new SnmpV1PayloadReq();
                for (int  i = 0 ; i < OID.length; i++){
                    req.addVar(OID[i]);
                }
                return v1.getNext(req);
            case V2C :
                SnmpV2CPayloadReq v2creq = new SnmpV2CPayloadReq();
                for (int  i = 0 ; i < OID.length; i++){
                    v2creq.addVar(OID[i]);
                }
                return v2c.getNext(v2creq);
            default:
                SnmpV3PayloadReq v3req = new SnmpV3PayloadReq();
                for (int i = 0; i < OID.length; i++) {
                    v3req.addVar(OID[i]);
                }
                return v3.getNext(v3req);

        }

    }
    /***
     * Initial SNMPSet request
     * @param vb variable to write
     * @param listener for processing response
     * @param context context to hold the data
     * @throws PluginInitializationException
     * @throws IOException
     */
    public void set(VariableBinding vb, SnmpGetResponseListener listener, CallbackContext context) throws PluginInitializationException, IOException{

        // The exception is thrown before any request is built, so nothing is sent while the
        // session is stopped.
        if(!state){
            throw new PluginInitializationException("node is on disconnect mode, please connect first");
        }

        switch(version){
            case V1:
                // A set sends exactly one variable binding per request, unlike the reads, which
                // can carry many OIDs.
                SnmpV1PayloadReq req = new SnmpV1PayloadReq();
                req.addVar(vb);
                v1.asynSet(req,listener, context);
                break;
            case V2C:
                SnmpV2CPayloadReq v2creq = new SnmpV2CPayloadReq();
                v2creq.addVar(vb);
                v2c.asynSet(v2creq, listener, context);
                break;
            case V3:
                SnmpV3PayloadReq v3req = new SnmpV3PayloadReq();
                v3req.addVar(vb);
                v3.asynSet(v3req, listener, context);
                break;
        }
    }
}
