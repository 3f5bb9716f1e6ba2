/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.intf.plugin.helpers.pluginexceptions;

public class PluginInitializationException extends Exception {
    public PluginInitializationException(String message) {
        super(message);
    }
}
