/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.intf.plugin;

import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.util.Properties;

public interface PluginMgmt {
    PropertyEx[] getPluginProperties();

    NodeCapabilities getPluginCapabilities();

    NodeMgmt getNodeMgmtInstance(Properties nodeProperties) throws PluginIllegalArgumentException, PluginInitializationException;
}
