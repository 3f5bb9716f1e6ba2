/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.intf.plugin.helpers.pluginexceptions;

public class PluginOperationFailedException extends Exception {
    public PluginOperationFailedException(String message) {
        super(message);
    }
}
