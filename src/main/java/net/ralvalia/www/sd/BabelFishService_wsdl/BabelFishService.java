/*
 * JAX-RPC service that returns port stubs, either at its default address or at a given URL.
 */
package net.ralvalia.www.sd.BabelFishService_wsdl;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface BabelFishService extends Service {

    public String getBabelFishPortAddress();

    public BabelFishPortType getBabelFishPort() throws ServiceException;

    public BabelFishPortType getBabelFishPort(URL portAddress) throws ServiceException;
}
