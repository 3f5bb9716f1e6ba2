/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.intf.plugin;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;

public interface NodeMonitoring {
    void getNodeInstantaneousPowerData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;
}
