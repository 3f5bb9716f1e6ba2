/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.intf.plugin;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

public interface PDUMgmt {
    void getRealTimePduData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException;

    void getOutletState(int outletNumber, NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException;
}
