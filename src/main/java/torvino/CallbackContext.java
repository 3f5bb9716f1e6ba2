package torvino;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

/**
 * Plugin-callback helper class to provide an asynchronous callback with
 * user-defined information.
 */
public class CallbackContext {

    /**
     * The remote node that makes the callback-s
     */
    public SiemonPduNodeMgmt node;
    
    /**
    * Reference to asynchronous call back handler, which will be called to
    * notify a event has happened for the remote node.
    */
    public NodeCommEventHandler callerCallback;
}
