/* Stand-in for the Intel DCM plug-in API (the host's type; no registry serves it). */
package com.intel.dcm.intf.plugin.helpers;

public class Option {
    private final OptionType type;
    private final String value;

    public Option(OptionType type, String value) {
        this.type = type;
        this.value = value;
    }

    public OptionType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
