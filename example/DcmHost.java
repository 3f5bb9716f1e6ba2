/*
 * Stand-in for Intel DCM, the host that loads the plug-in (not served): it does the host's part and no more.
 * An embedded Felix framework hands its BundleContext to the bundle's Activator, the PluginMgmt service is
 * taken from its registry, a node is made from KEY=VALUE arguments, and each of the node's jobs runs in turn.
 */
import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.PDUMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.InstantaneousPowerData;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.PduRealTimeInfo;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

import torvino.Activator;

/**
 * Each run call makes a fresh DcmHost as the callback for one job, so result, error and the latch
 * belong to that job alone and are never reused.
 */
public class DcmHost implements NodeCommEventHandler {
    interface Job {
        void run(NodeCommEventHandler handler) throws Exception;
    }

    /**
     * The count is one, so the first handleEvent releases the waiting run call; any later event
     * overwrites result and error, but the count stays at zero.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private Object result;
    private Exception error;

    @Override
    public void handleEvent(Object result, Exception error) {
        // The outcome is stored before the countdown, so once await in run returns true, result
        // and error already hold what the plug-in passed in.
        this.result = result;
        this.error = error;
        done.countDown();
    }

    public static void main(String[] args) throws Exception {
        Felix framework = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, "target/felix-cache",
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
        framework.start();
        BundleContext context = framework.getBundleContext();
        Activator activator = new Activator();
        // The lookup on the next line finds PluginMgmt only if a service under that name is
        // registered in this context by the time start returns.
        activator.start(context);
        PluginMgmt plugin = (PluginMgmt) context.getService(context.getServiceReference(PluginMgmt.class.getName()));
        List<String> names = new ArrayList<>();
        for (PropertyEx property : plugin.getPluginProperties())
            names.add(property.getName());
        System.out.println("plug-in properties: " + names);
        System.out.println("plug-in capabilities: " + plugin.getPluginCapabilities().getCapabilities());

        Properties properties = new Properties();
        // Each argument splits at its first '=': "REQUESTED_TIMEOUT=5" gives key REQUESTED_TIMEOUT
        // and value 5. An argument with no '=' makes indexOf return -1, and substring(0, -1)
        // throws.
        for (String arg : args)
            properties.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        // The wait is the requested timeout plus three seconds of slack. With no argument it is 2
        // + 3 = 5 seconds, and a value of 10 gives 13.
        int wait = Integer.parseInt(properties.getProperty("REQUESTED_TIMEOUT", "2")) + 3;
        try {
            NodeMgmt node = plugin.getNodeMgmtInstance(properties);
            // Jobs run strictly in turn: each one's event, or its timeout, comes before the next
            // job is issued.
            run("connect", node::connect, wait);
            run("system info", node::getNodeSysInfo, wait);
            // The cast is evaluated when the method reference is made. If the node does not
            // implement NodeMonitoring, the ClassCastException leaves main uncaught, skipping
            // disconnect and shutdown.
            run("instantaneous power", ((NodeMonitoring) node)::getNodeInstantaneousPowerData, wait);
            run("real-time PDU data", ((PDUMgmt) node)::getRealTimePduData, wait);
            run("node capabilities", node::getNodeCapabilities, wait);
            run("disconnect", node::disconnect, wait);
        } catch (PluginIllegalArgumentException e) {
            System.out.println("node rejected: " + e.getMessage());
        }
        activator.stop(context);
        framework.stop();
        // A timeout of zero makes waitForStop wait with no limit until the framework has fully
        // stopped.
        framework.waitForStop(0);
    }

    /** Runs one job and prints its event once it comes. */
    private static void run(String name, Job job, int waitSeconds) throws Exception {
        DcmHost handler = new DcmHost();
        job.run(handler);
        // On a timeout the job is reported and abandoned, and a late event goes to an instance
        // nobody reads. An error takes precedence over any result.
        if (!handler.done.await(waitSeconds, TimeUnit.SECONDS))
            System.out.println(name + ": no event in " + waitSeconds + " s");
        else if (handler.error != null)
            System.out.println(name + ": " + handler.error.getClass().getSimpleName() + ": " + handler.error.getMessage());
        else
            System.out.println(name + ": " + describe(handler.result));
    }

    /**
     * Known result types become one line of text; anything else goes through String.valueOf, so a
     * null result prints as "null".
     */
    private static String describe(Object result) {
        if (result instanceof NodeSysInfo info)
            return "device type " + info.deviceType + ", model " + info.deviceModel + ", MAC " + info.nodeMacAddress
                    + ", platform id " + info.nodePlatformId;
        if (result instanceof InstantaneousPowerData power)
            return power.data + " W";
        if (result instanceof PduRealTimeInfo info)
            return "time " + info.getTime() + ", power unit divisor " + info.getPowerUnitDivisor() + ", power "
                    + info.getPower() + " W";
        if (result instanceof NodeCapabilities capabilities)
            return capabilities.getCapabilities().toString();
        return String.valueOf(result);
    }
}
