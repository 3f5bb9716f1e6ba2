/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.intf.plugin;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.util.Properties;

public interface NodeMgmt {
    void connect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException;

    void disconnect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

    void getNodeSysInfo(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

    void getNodeCapabilities(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

    boolean setNodeProperties(Properties nodeProperties) throws PluginIllegalArgumentException, PluginInitializationException;
}
