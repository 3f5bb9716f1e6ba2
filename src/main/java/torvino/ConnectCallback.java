/*
 * Turns an SNMP get response into a plain connect check for the node. It reads the caller's
 * CallbackContext from ctx.userObj. Transport errors, agent error codes and exception bindings are
 * each reported to its handler as a failure. Otherwise the handler receives true. Every path makes
 * exactly one handleEvent call and then returns.
 */
package torvino;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

import org.snmp4j.smi.VariableBinding;

/**
 * ParserCallback's used to parse and process SNMPget responce
 */
public class ConnectCallback implements SnmpGetResponseListener {

    /* (non-Javadoc)
     * @see ni.snmplib.SnmpGetResponseListener#onResponse(ni.snmplib.SnmpPayloadRespBase, ni.snmplib.SnmpTransmitCtx)
     */
    @Override
    public void onResponse(SnmpPayloadRespBase response,
            SnmpTransmitCtx ctx) {
        // The caller's CallbackContext travels in the transmit context's user object, and its
        // callerCallback receives the single outcome of this response.
        CallbackContext context = (CallbackContext)ctx.userObj;
        NodeCommEventHandler nceh = context.callerCallback;
        // A set ctx.error is handled before the payload is touched, since the response fields are
        // not used on that path.
        if (ctx.error != null) {
            if (ctx.error instanceof SnmpCommunicationException) {
                SnmpCommunicationException e = (SnmpCommunicationException)ctx.error;
                // Only the TIME_OUT reason becomes a PluginCommunicationException. Every other
                // error, including other SnmpCommunicationException reasons, falls through to the
                // generic operation failure below.
                if (e.getReason() == SnmpCommunicationException.
                        SnmpCommunicationExceptionReason.TIME_OUT) {
                    nceh.handleEvent(null, new PluginCommunicationException(
                            ctx.error.getMessage()));
                    return;
                }
            }
            nceh.handleEvent(null, new PluginOperationFailedException( 
                    "Response error:" + ctx.error.getMessage()));
            return;
        }

        // Error status and error index are zero on success, so any positive value means the agent
        // rejected the request. Only the status code goes into the message.
        if (response.getErrorIndex() > 0 || response.getErrorStatus() > 0) {
            nceh.handleEvent(null, new PluginOperationFailedException( 
                    "Response error:" + response.getErrorStatus()));
            return;
        }
        
        try {
            for (int i=0; i<response.getVariableNumber(); i++) {
                VariableBinding vb = response.getVariable(i);
                // In SNMP4J an exception binding is a noSuchObject, noSuchInstance or endOfMibView
                // marker, so one missing OID fails the whole connect check.
                if (vb.isException()) { 
                    nceh.handleEvent(null, new PluginOperationFailedException(
                            "wrong OID is returned"));
                    return;
                }
            }

            
        } catch (Exception e) {
            // Any runtime failure while reading the bindings is reported as an operation failure
            // instead of leaving the listener.
            nceh.handleEvent(null, new PluginOperationFailedException( 
                    "Invalide response from device. Error message: " + 
                            e.getMessage()));
            return;
        }
        
        // The binding values are never inspected. Success only means the agent answered every
        // requested OID without error.
        nceh.handleEvent(true, null);
    }
}
