/*
 * Holds the static configuration shared by the SNMP callbacks and the plugin. It defines the OIDs
 * queried for system info and line power, and the property schema with its mandatory, hidden and
 * write-once options. It also holds the node capabilities the plugin advertises, the outlet index
 * constants, the sampling-period bounds and the power divisor. The static initializer runs once at
 * class load and adds only instant power and real-time monitoring to pluginCapability, even though
 * more capability constants are declared. A helper expands colon-separated hex text into a string
 * of bits.
 */
package torvino;

import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.Option;
import com.intel.dcm.intf.plugin.helpers.OptionType;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;

import org.snmp4j.smi.OctetString;

/**
 * Global config for TorviNo
 */
public class SiemonConfig {

    /**
     * Resource OIDs to get device info  
     */
	public static final int[] IfPhysAddress1 = {1,3,6,1,2,1,2,2,1,6,1};
	/**
	 * Under the standard IF-MIB ifPhysAddress column, where the last element selects the interface
	 * index. GetSysInfoCallback reads indexes 1 and 2.
	 */
	public static final int[] IfPhysAddress2 = {1,3,6,1,2,1,2,2,1,6,2};
	/**
	 * Ends in .0, the scalar instance. GetSysInfoCallback uses its text as the middle of the
	 * device model name.
	 */
	public static final int[] masterName = {1,3,6,1,4,1,30966,6,1,1,1,0};
	
    
    /**
     * Resource OIDs to get instantaneous reading
     */
	public static final int[] masterLineOnePower = {1,3,6,1,4,1,30966,6,1,1,3,1,0};
	/**
	 * The three line-power OIDs differ only in the element after 6,1,1. The power callbacks match
	 * each one by prefix and sum all three.
	 */
	public static final int[] masterLineTwoPower = {1,3,6,1,4,1,30966,6,1,1,4,1,0};
	public static final int[] masterLineThreePower = {1,3,6,1,4,1,30966,6,1,1,5,1, 0};
	

	/**
	 * SNMP_ADDRESS and SNMP_PROTOCOL are mandatory, and the protocol is restricted to V1, V2C or
	 * V3. Both passwords are hidden and write-only, PLATFORM_ID is unique and write-once, and
	 * REQUESTED_TIMEOUT defaults to "2".
	 */
	public static final PropertyEx[] siemonPduProperties = 
	{
		new PropertyEx("SNMP_COMMUNITY_STRING", new Option[] {}),
		new PropertyEx("SNMP_USER", new Option[] {}),
		new PropertyEx("SNMP_ADDRESS", new Option[] {new Option(OptionType.MANDATORY, "True")}),
		new PropertyEx("SNMP_PROTOCOL", new Option[] {new Option(OptionType.MANDATORY, "True"), new Option(OptionType.SELECTION, "V1|V2C|V3")}),
		new PropertyEx("SNMP_AUTHENTICATION_PASSWORD", new Option[] {new Option(OptionType.ACCESS_MODE, "WRITE_ONLY"), new Option(OptionType.HIDDEN, "True")}),
		new PropertyEx("SNMP_ENCRYPTION_PASSWORD", new Option[] {new Option(OptionType.ACCESS_MODE, "WRITE_ONLY"), new Option(OptionType.HIDDEN, "True")}),
		new PropertyEx("SNMP_AUTHENTICATION_PROTOCOL", new Option[] {new Option(OptionType.ACCESS_MODE, "READ_WRITE")}),
		new PropertyEx("SNMP_ENCRYPTION_PROTOCOL", new Option[] {new Option(OptionType.ACCESS_MODE, "READ_WRITE")}),
		new PropertyEx("PLATFORM_ID", new Option[] {new Option(OptionType.ACCESS_MODE, "WRITE_ONCE"), new Option(OptionType.UNIQUE, "True")}),
		new PropertyEx("DEVICE_TYPE", new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY"), new Option(OptionType.DEFAULT, "PDU")}),
		new PropertyEx("DEVICE_MODEL", new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY"), new Option(OptionType.DEFAULT, "Unknown")}),
		new PropertyEx("REQUESTED_TIMEOUT", new Option[] {new Option(OptionType.ACCESS_MODE, "READ_WRITE"), new Option(OptionType.DEFAULT, "2")}),

		new PropertyEx(EntityProperty.NODE_IDRAC_TYPE.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
        new PropertyEx(EntityProperty.BLADE_FORM_FACTOR.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
		new PropertyEx(EntityProperty.ASSET_TAG.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
		new PropertyEx(EntityProperty.MGMT_CONSOLE_URL.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
		new PropertyEx(EntityProperty.IDRAC_TAG.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),				
		new PropertyEx(EntityProperty.FIRMWARE_VERSION.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
		new PropertyEx(EntityProperty.MGMT_PROCESSOR_TYPE.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
		new PropertyEx(EntityProperty.BMC_GUID.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),	
		new PropertyEx(EntityProperty.OUTLET_NUM.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),				
        new PropertyEx(EntityProperty.DISTINGUISHED_NAME.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_WRITE")})
	};
	
    /**
     * Supported capabilities
     */
    public static final NodeCapabilityType instantPower =
            NodeCapabilityType.INSTANT_POWER;
    /**
     * Only instantPower and realTimeMonitoring are added to pluginCapability. The remaining
     * constants here are declared but not advertised.
     */
    public static final NodeCapabilityType realTimeMonitoring = 
            NodeCapabilityType.REAL_TIME_MONITORING;
    public static final NodeCapabilityType highLoadEvent = 
            NodeCapabilityType.PDU_HIGH_LOAD_EVENT;
    public static final NodeCapabilityType outletOnEvent = 
            NodeCapabilityType.PDU_OUTLET_ON_EVENT;
    public static final NodeCapabilityType outletOffEvent = 
            NodeCapabilityType.PDU_OUTLET_OFF_EVENT;
    public static final NodeCapabilityType outletControl =
            NodeCapabilityType.OUTLET_STATE_CONTROL;
    public static final NodeCapabilityType outletMonitoring =
            NodeCapabilityType.OUTLET_STATE_MONITORING;
    
    public static final NodeCapabilityType realTimeOutletMonitoring =
    		NodeCapabilityType.REAL_TIME_OUTLET_MONITORING;
 
    
    /**
     * OID index to get outlet state
     */
    public static int BIT_ON_SENSE = 0;
    
    /**
     * OID index to get/set outlet power control
     */
    public static int POWER_CONTROL = 2; 
    
    /**
     * BIT_ON_SENSE, POWER_CONTROL, OUTLET_LOAD, OUTLET_VOLTAGE and OUTLET_POWER are non-final
     * statics, so any code in the plugin can reassign them at run time.
     */
    public static int OUTLET_LOAD = 1; 
    
   	public static int OUTLET_VOLTAGE = 7;
   	public static int OUTLET_POWER = 8;


	
    /**
     * Sampling period range  
     */
    public static final int maxPeriod = 32767;
    /**
     * A sampling period must lie in the range 1 to 32767, which is the largest value of a Java
     * short.
     */
    public static final int minPeriod = 1;

    /**
     * read value divider
     */
   public static int powerUnitDivisor = 1;
        
    /**
     * Plugin PDU capabilities descriptions
     */
    public static NodeCapabilities pluginCapability = new NodeCapabilities();

    static {
        // Runs once when the class is initialised, so pluginCapability already holds these entries
        // before any code can read it.
        pluginCapability.addCapability(instantPower);
        pluginCapability.addCapability(realTimeMonitoring);
    }
    
    /**
     * Helper method translates HEX-encoded to binary string
     * 
     * @param cap is a string HEX-encoded
     * 
     * @return binary string
     */
    public static String toBinaryString(String cap) {
    	// Parses text such as "0A:FF" into the bytes 0x0A and 0xFF, using ':' as the separator.
    	OctetString bits = OctetString.fromHexString(cap, ':');
    	byte[] b = bits.getValue();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; ++i) {
           // Masking with 0xff stops sign extension, so the byte 0xFF yields "11111111" rather
           // than a 32-bit negative pattern.
           String bs = Integer.toBinaryString(b[i]&0xff);
           // Left-pads each byte to 8 bits: 0x0A gives "1010", which becomes "00001010".
           for (int j = 8 - bs.length(); j > 0; j--)
              sb.append('0');
           sb.append(bs);
        }
    	// For "0A:FF" the result is "0000101011111111", with 8 characters per input byte, most
    	// significant bit first.
    	return sb.toString();
    }

	
}
