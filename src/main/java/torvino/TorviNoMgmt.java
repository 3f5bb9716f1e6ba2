/*
 * Acts as the plugin entry point: one eagerly created instance returns static property and
 * capability tables and builds a new SiemonPduNodeMgmt for each node's properties. The static init
 * and fina calls bracket the process-wide SNMP library behind a flag, so repeated calls do
 * nothing. No server management is offered.
 */
package torvino;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.ServerMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.io.IOException;
import java.util.Properties;

import ni.snmplib.SnmpBaseImpl;

public class TorviNoMgmt implements PluginMgmt {
    /**
     * Created when the class loads; the private constructor keeps this as the only instance.
     */
    private static final TorviNoMgmt pluginInstance = new TorviNoMgmt();
    /**
     * Becomes true only after SnmpBaseImpl.init returns without an exception.
     */
    private static boolean SnmpInitialized = false;
    
    private TorviNoMgmt() {}

    public static TorviNoMgmt getInstance() {
        return pluginInstance;
    }
    
    /**
     * On failure the error is logged and rethrown while the flag stays false, so a later call
     * tries the initialisation again.
     */
    public static void init() throws IOException {
    	if(!SnmpInitialized) {
	    	try{
	    		SnmpBaseImpl.init();
	    		SnmpInitialized = true; 
	    	} catch(IOException e) {
	    		PluginLogger.error("faile to initialize SNMP :" + e.getMessage());
	    		throw e;
	    	}
    	}
    }
    
    /**
     * The flag is cleared only after SnmpBaseImpl.fina returns, so if fina throws the library is
     * still treated as initialised.
     */
    public static void fina() throws IOException {
    	if(SnmpInitialized) {
    		SnmpBaseImpl.fina();
    		SnmpInitialized = false;
    	}
    }

    public PropertyEx[] getPluginProperties() {
        return SiemonConfig.siemonPduProperties;
    }

    public NodeCapabilities getPluginCapabilities() {
        return SiemonConfig.pluginCapability;
    }

    /**
     * Each call returns a new node object; its constructor throws if the properties are invalid.
     */
    public NodeMgmt getNodeMgmtInstance ( Properties nodeProperties ) throws PluginIllegalArgumentException, PluginInitializationException {
         return new SiemonPduNodeMgmt(nodeProperties);
    }

    public ServerMgmt getServerMgmtInstance ( Properties  serverProperties ) throws PluginIllegalArgumentException, PluginInitializationException {
        return null;
    }

}
