/*
 * Sends text to the BabelFish service with Apache Axis and returns the translated string. Every
 * call shares the static operation description. Each babelFish call builds a fresh Call and copies
 * the stub's endpoint and properties onto it. It then applies the description and the SOAP 1.1
 * encoding style and invokes the Call with the two strings in declared order. No type mappings are
 * registered, since the parameters and result are plain xsd:string.
 */
package net.ralvalia.www.sd.BabelFishService_wsdl;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;

/**
 * Axis client stub of the BabelFish port: one RPC/encoded operation, babelFish(translationmode,
 * sourcedata).
 */
public class BabelFishBindingStub extends Stub implements BabelFishPortType {

    private static final String NS = "http://www.ralvalia.net/sd/BabelFishService.wsdl";
    private static final QName XSD_STRING = new QName("http://www.w3.org/2001/XMLSchema", "string");

    /**
     * Static and shared by every instance, so it must not be altered for a single call.
     */
    private static final OperationDesc _operation = new OperationDesc();

    static {
        _operation.setName("babelFish");
        _operation.addParameter(new ParameterDesc(new QName("", "translationmode"), ParameterDesc.IN, XSD_STRING, String.class, false, false));
        _operation.addParameter(new ParameterDesc(new QName("", "sourcedata"), ParameterDesc.IN, XSD_STRING, String.class, false, false));
        _operation.setReturnType(XSD_STRING);
        _operation.setReturnClass(String.class);
        _operation.setReturnQName(new QName("", "return"));
        _operation.setStyle(Style.RPC);
        _operation.setUse(Use.ENCODED);
    }

    public BabelFishBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        // A null service gets a new default Axis Service, so the stub can be built without a
        // locator.
        super.service = service == null ? new Service() : service;
        super.cachedEndpoint = endpointURL;
    }

    public String babelFish(String translationmode, String sourcedata) throws RemoteException {
        // Fails before any Call is built when no endpoint URL was given.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        Call _call;
        try {
            _call = super._createCall();
        } catch (javax.xml.rpc.ServiceException e) {
            // The checked ServiceException is rewrapped as an AxisFault, a RemoteException, to fit
            // the throws clause.
            throw new AxisFault("Failure trying to get the Call object", e);
        }
        _call.setTargetEndpointAddress(super.cachedEndpoint);
        java.util.Enumeration keys = super.cachedProperties.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            _call.setProperty(key, super.cachedProperties.get(key));
        }
        _call.setOperation(_operation);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
        _call.setOperationName(new QName(NS, "babelFish"));
        Object _resp = _call.invoke(new Object[] {translationmode, sourcedata});
        // Axis may return a RemoteException as the response object instead of throwing it, so it
        // is rethrown here.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        // Cast directly, so a response that is not a String fails with ClassCastException.
        return (String) _resp;
    }
}
