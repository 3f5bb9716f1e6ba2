/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.intf.plugin.helpers;

public class PropertyEx {
    private final String name;
    private final Option[] options;

    public PropertyEx(String name, Option[] options) {
        this.name = name;
        this.options = options;
    }

    public String getName() {
        return name;
    }

    public Option[] getOptions() {
        return options;
    }
}
