/*
 * Calls the remote translation service over SOAP 1.1 with Apache Axis. A static table describes
 * the two operations. The constructor fills four parallel lists that map the service's XML types
 * to bean and array serializer factories. Each public method goes through prepareCall, which
 * requires an endpoint and builds a fresh Call via createCall. The method then invokes that Call,
 * rethrows a RemoteException returned as the response, and converts the result to the declared
 * Java type.
 */
package com.ibm.rtts.webservice;

/**
 * Axis client stub of the RTTextTranslation port: RPC/encoded SOAP calls with the type mappings of
 * the service's beans and of its GetErrorDetail fault.
 */
public class RTTextTranslationSoapBindingStub extends org.apache.axis.client.Stub implements RTTextTranslation {
    private static final java.lang.String NS = "http://webservice.rtts.ibm.com";

    /**
     * Indexed by position: prepareCall gets 0 for textTranslation and 1 for listServiceTypes, so
     * the order here must match the calls below.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        _operations = new org.apache.axis.description.OperationDesc[2];
        org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
        oper.setName("textTranslation");
        // The parameter element is unqualified and named input, while its XML type lives in the
        // service namespace.
        oper.addParameter(new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "input"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName(NS, "TranslationInput"), TranslationInput.class, false, false));
        oper.setReturnType(new javax.xml.namespace.QName(NS, "TranslationOutput"));
        oper.setReturnClass(TranslationOutput.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "textTranslationReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        // Registers GetErrorDetail, a complex type, as this operation's fault class;
        // textTranslation looks for it among the faults it catches.
        oper.addFault(new org.apache.axis.description.FaultDesc(
                      new javax.xml.namespace.QName(NS, "fault"),
                      "com.ibm.rtts.webservice.GetErrorDetail",
                      new javax.xml.namespace.QName(NS, "GetErrorDetail"),
                      true));
        _operations[0] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("listServiceTypes");
        oper.setReturnType(new javax.xml.namespace.QName(NS, "ArrayOfServiceTypeBean"));
        oper.setReturnClass(ServiceTypeBean[].class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "listServiceTypesReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[1] = oper;
    }

    /**
     * Entry i of each list gives the class, XML name, serializer factory and deserializer factory
     * of one mapping. The lists must stay the same length, because createCall walks them with one
     * index.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    public RTTextTranslationSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
        super.cachedEndpoint = endpointURL;

        java.lang.Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
        java.lang.Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
        // beans and names are paired by position, and each XML name is the bean's simple class
        // name in the service namespace.
        java.lang.Class[] beans = {GetErrorDetail.class, ServiceTypeBean.class, TranslationInput.class, TranslationOutput.class};
        java.lang.String[] names = {"GetErrorDetail", "ServiceTypeBean", "TranslationInput", "TranslationOutput"};
        for (int i = 0; i < beans.length; i++) {
            cachedSerQNames.add(new javax.xml.namespace.QName(NS, names[i]));
            cachedSerClasses.add(beans[i]);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);
        }
        // The array type that listServiceTypes returns needs array factories rather than bean
        // ones, so it is added after the loop.
        cachedSerQNames.add(new javax.xml.namespace.QName(NS, "ArrayOfServiceTypeBean"));
        cachedSerClasses.add(ServiceTypeBean[].class);
        cachedSerFactories.add(org.apache.axis.encoding.ser.ArraySerializerFactory.class);
        cachedDeserFactories.add(org.apache.axis.encoding.ser.ArrayDeserializerFactory.class);
    }

    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Properties set on the stub are copied onto every Call, since each operation gets a
            // fresh one.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The type mappings are registered once per service, on its first call.
            synchronized (this) {
                if (firstCall()) {
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        _call.registerTypeMapping((java.lang.Class) cachedSerClasses.get(i),
                                (javax.xml.namespace.QName) cachedSerQNames.get(i),
                                (java.lang.Class) cachedSerFactories.get(i),
                                (java.lang.Class) cachedDeserFactories.get(i), false);
                    }
                }
            }
            return _call;
        }
        catch (java.lang.Throwable _t) {
            // Any failure, checked or not, comes back as an AxisFault, which is a RemoteException,
            // with the original as its cause.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    private org.apache.axis.client.Call prepareCall(int operation, java.lang.String name) throws java.rmi.RemoteException {
        // Checked before createCall, so nothing is set up for a call that has nowhere to go.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[operation]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // The operation element is qualified by the service namespace, unlike the parameter and
        // return elements.
        _call.setOperationName(new javax.xml.namespace.QName(NS, name));
        setRequestHeaders(_call);
        setAttachments(_call);
        return _call;
    }

    public TranslationOutput textTranslation(TranslationInput input) throws java.rmi.RemoteException, GetErrorDetail {
        org.apache.axis.client.Call _call = prepareCall(0, "textTranslation");
        try {
            // Arguments follow the parameter order declared in _operations[0].
            java.lang.Object _resp = _call.invoke(new java.lang.Object[] {input});
            if (_resp instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)_resp;
            }
            extractAttachments(_call);
            return (TranslationOutput) org.apache.axis.utils.JavaUtils.convert(_resp, TranslationOutput.class);
        } catch (org.apache.axis.AxisFault axisFaultException) {
            // A service error may arrive as the fault itself or as the detail of a generic
            // AxisFault. Both become the checked GetErrorDetail, and any other fault is rethrown
            // unchanged.
            if (axisFaultException instanceof GetErrorDetail) {
                throw (GetErrorDetail) axisFaultException;
            }
            if (axisFaultException.detail instanceof GetErrorDetail) {
                throw (GetErrorDetail) axisFaultException.detail;
            }
            throw axisFaultException;
        }
    }

    public ServiceTypeBean[] listServiceTypes() throws java.rmi.RemoteException {
        org.apache.axis.client.Call _call = prepareCall(1, "listServiceTypes");
        // No arguments, because listServiceTypes declares no parameters. It also translates no
        // faults, so any AxisFault passes straight through.
        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {});
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        extractAttachments(_call);
        return (ServiceTypeBean[]) org.apache.axis.utils.JavaUtils.convert(_resp, ServiceTypeBean[].class);
    }
}
