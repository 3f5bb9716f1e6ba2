/*
 * Converts an SNMP get of the three line-power OIDs into an InstantaneousPowerData value for the
 * caller's handler. Errors are routed the same way as in the other callbacks: a timeout becomes a
 * communication exception, while any other error or a nonzero agent status becomes an operation
 * failure. Each line reading is scaled by 1000, truncated to int and summed. A new result object
 * is built for every response.
 */
package torvino;

import com.intel.dcm.intf.plugin.helpers.InstantaneousPowerData;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * ParserCallback's used to parse and process SNMPget responce
 */
public class GetInstantaneousPowerCallback implements SnmpGetResponseListener {

	/**
	 * A reading of "1.75" becomes 1750 after scaling and truncation.
	 */
	private final int POWER_UNIT = 1000;
	
	@Override
	public void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx) {
		CallbackContext context = (CallbackContext)ctx.userObj;
		NodeCommEventHandler nceh = context.callerCallback;
		
		// A set transport error ends processing with a single failure event, and the response
		// payload is not read.
		if (ctx.error != null) {
			if (ctx.error instanceof SnmpCommunicationException) {
				SnmpCommunicationException e = (SnmpCommunicationException)ctx.error;
				if (e.getReason() == SnmpCommunicationException.SnmpCommunicationExceptionReason.TIME_OUT) {
					nceh.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
					return;
				}
			}
			nceh.handleEvent(null, new PluginOperationFailedException( 
					"Response error:" + ctx.error.getMessage()));
			return;
		}

		// The agent reports failure through a nonzero error status or error index, and only the
		// status is included in the message.
		if (response.getErrorIndex() > 0 || response.getErrorStatus() > 0) {
			nceh.handleEvent(null, new PluginOperationFailedException( 
					"Response error:" + response.getErrorStatus()));
			return;
		}
		
		// Each line total defaults to 0, so missing or exception bindings simply contribute
		// nothing.
		int power1 = 0;
		int power2 = 0;
        int power3 = 0;
		for (int i=0; i<response.getVariableNumber(); i++) {
       		VariableBinding vb = response.getVariable(i);
       		// The OIDs are compared by prefix, so bindings may arrive in any order. If two
       		// bindings match the same line, the later one wins.
       		if (vb.getOid().startsWith(new OID(SiemonConfig.masterLineOnePower)) && !vb.isException()) 
       		    power1 = (int)(Double.valueOf(vb.getVariable().toString()) * POWER_UNIT);
       		else if (vb.getOid().startsWith(new OID(SiemonConfig.masterLineTwoPower)) && !vb.isException()) 
       		    power2 = (int)(Double.valueOf(vb.getVariable().toString()) * POWER_UNIT);
       		else if (vb.getOid().startsWith(new OID(SiemonConfig.masterLineThreePower)) && !vb.isException()) 
       		    power3 = (int)(Double.valueOf(vb.getVariable().toString()) * POWER_UNIT);
		}	
		
		// The summed value goes into a fresh object, so no state carries over between responses on
		// the same callback.
		InstantaneousPowerData insPower = new InstantaneousPowerData();
		insPower.data = power1 + power2 + power3;
		nceh.handleEvent(insPower, null);
	}
}
