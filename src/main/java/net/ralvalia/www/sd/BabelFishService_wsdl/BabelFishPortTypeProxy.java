/*
 * Wraps a port stub from BabelFishServiceLocator and forwards calls to it. An endpoint stored
 * before the stub exists is applied during initialization; otherwise the stub's own address is
 * read back into _endpoint. A ServiceException from the locator is swallowed and leaves the stub
 * null, so getBabelFishPortType and babelFish retry initialization on their next call.
 */
package net.ralvalia.www.sd.BabelFishService_wsdl;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

public class BabelFishPortTypeProxy implements BabelFishPortType {
	
    private String _endpoint = null;
    private BabelFishPortType babelFishPortType = null;
    
    public BabelFishPortTypeProxy() {
        _initBabelFishPortTypeProxy();
    }
    
    private void _initBabelFishPortTypeProxy() {
        try {
            babelFishPortType = (new BabelFishServiceLocator()).getBabelFishPort();
            if (babelFishPortType != null) {
                if (_endpoint != null)
                    ((Stub)babelFishPortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
                else
                    _endpoint = (String)((Stub)babelFishPortType)._getProperty("javax.xml.rpc.service.endpoint.address");
            }
            
        }
        catch (ServiceException serviceException){}
    }
    
    public String getEndpoint() {
        return _endpoint;
    }
    
    public void setEndpoint(String endpoint) {
        _endpoint = endpoint;
        // Until a stub exists, the address is only stored and is applied on the next
        // initialization.
        if (babelFishPortType != null)
            ((Stub)babelFishPortType)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        
    }
    
    public BabelFishPortType getBabelFishPortType() {
        if (babelFishPortType == null)
            _initBabelFishPortTypeProxy();
        return babelFishPortType;
    }
    
    public String babelFish(String translationmode, String sourcedata) throws RemoteException{
        if (babelFishPortType == null)
            _initBabelFishPortTypeProxy();
        return babelFishPortType.babelFish(translationmode, sourcedata);
    }
	
}
