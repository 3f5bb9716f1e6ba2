/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.intf.plugin.helpers;

import java.util.ArrayList;
import java.util.List;

public class NodeCapabilities {
    private final List<NodeCapabilityType> capabilities = new ArrayList<>();

    public void addCapability(NodeCapabilityType capability) {
        capabilities.add(capability);
    }

    public List<NodeCapabilityType> getCapabilities() {
        return capabilities;
    }
}
