package torvino;

import com.intel.dcm.intf.plugin.PluginMgmt;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Activator to perform initialization after the plug-in bundle is loaded
 * and un-initialization before the plug-in bundle is unloaded.
 * 
 * Activator + .init() and .fina() of TorviNoMgmt form a lifecycle for
 * plugin runs.
 */
public class Activator implements BundleActivator {
	/**
	 * Service registration object for PluginMgmt implementation
	 */
	private ServiceRegistration reg;

    /**
     * Called when the plug-in bundle is loaded. Should be used to perform
     * necessary initialization.
     * 
     * @param context is the context in which the plug-in bundle runs
     */
	@Override
	public void start(BundleContext context) throws Exception {
		// The singleton is set up before it is registered, so other bundles never get the service
		// before init has run.
		TorviNoMgmt.init();
		reg = context.registerService
				(PluginMgmt.class.getName(), TorviNoMgmt.getInstance(), null);
	}

    /**
     * Called when the plug-in bundle is unloaded. Should be used to perform
     * necessary termination.
     * 
     * @param context is the context in which the plug-in bundle runs
     */
	@Override
	public void stop(BundleContext context) throws Exception {
        // Undoes init. reg is only assigned in start, so this assumes start completed.
        TorviNoMgmt.fina();
		reg.unregister();
	}
}
