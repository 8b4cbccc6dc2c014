/*
 * Hands out BabelFish client stubs that use this locator as their Axis Service and are named
 * BabelFishPort. Each stub targets either the fixed default address or a given URL.
 */
package net.ralvalia.www.sd.BabelFishService_wsdl;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;

public class BabelFishServiceLocator extends org.apache.axis.client.Service implements BabelFishService {

    // Use to get a proxy class for BabelFishPort
    private String BabelFishPort_address = "http://localhost:4455/services/BabelFish";

    public String getBabelFishPortAddress() {
        return BabelFishPort_address;
    }

    public BabelFishPortType getBabelFishPort() throws ServiceException {
        try {
            return getBabelFishPort(new URL(BabelFishPort_address));
        } catch (MalformedURLException e) {
            // A malformed default address surfaces as a ServiceException.
            throw new ServiceException(e);
        }
    }

    public BabelFishPortType getBabelFishPort(URL portAddress) throws ServiceException {
        try {
            BabelFishBindingStub _stub = new BabelFishBindingStub(portAddress, this);
            _stub.setPortName("BabelFishPort");
            return _stub;
        } catch (AxisFault e) {
            // If the stub cannot be built, the caller gets null instead of an exception.
            return null;
        }
    }
}
