/*
 * Axis service locator that creates SOAP binding stubs for the translation port. The stored
 * address and WSDD service name are mutable, and each stub is created from their current values,
 * so changes affect only stubs created afterwards. Port lookup is accepted only for the
 * translation interface or the "RTTextTranslation" port name; any other request raises a
 * ServiceException.
 */
package com.ibm.rtts.webservice;

	public class RTTextTranslationServiceLocator extends org.apache.axis.client.Service implements RTTextTranslationService {

	public RTTextTranslationServiceLocator() {
	}


	public RTTextTranslationServiceLocator(org.apache.axis.EngineConfiguration config) {
		super(config);
	}

	public RTTextTranslationServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
		super(wsdlLoc, sName);
	}

	// Use to get a proxy class for RTTextTranslation
	private java.lang.String RTTextTranslation_address = "http://translation.example:9080/rttsws/services/RTTextTranslation";

	public java.lang.String getRTTextTranslationAddress() {
		return RTTextTranslation_address;
	}

	// The WSDD service name defaults to the port name.
	private java.lang.String RTTextTranslationWSDDServiceName = "RTTextTranslation";

	public java.lang.String getRTTextTranslationWSDDServiceName() {
		return RTTextTranslationWSDDServiceName;
	}

	public void setRTTextTranslationWSDDServiceName(java.lang.String name) {
		RTTextTranslationWSDDServiceName = name;
	}

	/**
	 * A malformed stored address is rethrown as a ServiceException instead of returning a stub.
	 */
	public RTTextTranslation getRTTextTranslation() throws javax.xml.rpc.ServiceException {
	   java.net.URL endpoint;
		try {
			endpoint = new java.net.URL(RTTextTranslation_address);
		}
		catch (java.net.MalformedURLException e) {
			throw new javax.xml.rpc.ServiceException(e);
		}
		return getRTTextTranslation(endpoint);
	}

	/**
	 * An AxisFault while building the stub yields null rather than an exception, which is why
	 * callers check for null.
	 */
	public RTTextTranslation getRTTextTranslation(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
		try {
			RTTextTranslationSoapBindingStub _stub = new RTTextTranslationSoapBindingStub(portAddress, this);
			// The stub's port name follows the current WSDD service name, so changing that name
			// affects only stubs built afterwards.
			_stub.setPortName(getRTTextTranslationWSDDServiceName());
			return _stub;
		}
		catch (org.apache.axis.AxisFault e) {
			return null;
		}
	}

	public void setRTTextTranslationEndpointAddress(java.lang.String address) {
		RTTextTranslation_address = address;
	}


	// Use to get a proxy class for RTTextTranslation
	public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
		try {
			// Accepts the translation interface or any subtype of it; any failure while building
			// the stub, including a bad URL, is wrapped in a ServiceException.
			if (RTTextTranslation.class.isAssignableFrom(serviceEndpointInterface)) {
				RTTextTranslationSoapBindingStub _stub = new RTTextTranslationSoapBindingStub(new java.net.URL(RTTextTranslation_address), this);
				_stub.setPortName(getRTTextTranslationWSDDServiceName());
				return _stub;
			}
		}
		catch (Throwable t) {
			throw new javax.xml.rpc.ServiceException(t);
		}
		// Reached when the interface is not compatible, and the message reports "null" for a null
		// class.
		throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));

	}

	/**
	 * For the given interface, get the stub implementation.
	 * If this service has no port for the given interface,
	 * then ServiceException is thrown.
	 */
	public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
		// A null port name falls back to lookup by interface alone.
		if (portName == null) {
			return getPort(serviceEndpointInterface);
		}
		java.lang.String inputPortName = portName.getLocalPart();
		if ("RTTextTranslation".equals(inputPortName)) {
			return getRTTextTranslation();
		}
		else  {
			// For any other port name, a stub is created by interface and then renamed to the
			// requested port.
			java.rmi.Remote _stub = getPort(serviceEndpointInterface);
			((org.apache.axis.client.Stub) _stub).setPortName(portName);
			return _stub;
		}
	}

	public javax.xml.namespace.QName getServiceName() {
		return new javax.xml.namespace.QName("http://webservice.rtts.ibm.com", "RTTextTranslationService");
	}

	/**
	 * Created on first call to getPorts and holding only the single translation port name.
	 */
	private java.util.HashSet ports = null;

	public java.util.Iterator getPorts() {
		if (ports == null) {
			ports = new java.util.HashSet();
			ports.add(new javax.xml.namespace.QName("http://webservice.rtts.ibm.com", "RTTextTranslation"));
		}
		return ports.iterator();
	}

    /**
    * Set the endpoint address for the specified port name.
    */
	public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
		
// Only the "RTTextTranslation" port name is accepted; the new address is used by stubs created
// later.
if ("RTTextTranslation".equals(portName)) {
			setRTTextTranslationEndpointAddress(address);
		}
		else 
{ // Unknown Port Name
			throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
		}
	}

    /**
    * Set the endpoint address for the specified port name.
    */
	public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
		// Only the local part of the qualified name is compared, so the namespace is ignored.
		setEndpointAddress(portName.getLocalPart(), address);
	}

}
