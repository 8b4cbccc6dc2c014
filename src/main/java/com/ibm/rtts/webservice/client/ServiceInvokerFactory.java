package com.ibm.rtts.webservice.client;

import com.ibm.rtts.webservice.client.impl.ServiceInvokerAltavista;
import com.ibm.rtts.webservice.client.impl.ServiceInvokerRTTS;
import com.ibm.rtts.webservice.client.impl.ServiceInvokerWTS;

import java.util.Hashtable;
import java.util.Map;

/**
 * The ServiceInvokerFactory is really used for grouping
 * known types of translation services, similar to the 
 * way that MIME types are used for associating file types
 * with applications that can process them.
 *
 */
public class ServiceInvokerFactory {
  
  /**
   * Created once at class load and handed to every caller. Creating ServiceInvokerRTTS loads its
   * resource bundle; if that fails, this class fails to initialize.
   */
  private static final ServiceInvoker rtts = new ServiceInvokerRTTS();
  private static final ServiceInvoker babelFish = new ServiceInvokerAltavista();
  private static final ServiceInvoker wts = new ServiceInvokerWTS();
  
  /**
   * Hashtable rejects null keys, so getServiceInvoker(null) throws NullPointerException.
   */
  private static final Map invokers = new Hashtable();

  static {
    invokers.put(Constants.SERVICE_RTTS, rtts);
    invokers.put(Constants.SERVICE_BABELFISH, babelFish);
    invokers.put(Constants.SERVICE_WTS, wts);
    
  }
  
  /**
   * Return a ServiceInvoker that can send and receive messages
   * to the service as described.
   * 
   * @param serviceName Name of the service, as defined by the plugin 
   * provider.  Typically is something like "com.ibm.pluginPackage.Service"
   * @return the ServiceInvoker associated with the service name.
   */
  public static ServiceInvoker getServiceInvoker(String serviceName) {
    // Returns null for any name not registered above.
    return (ServiceInvoker) invokers.get(serviceName);
  }

}
