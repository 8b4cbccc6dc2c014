/*
 * Wraps the remote translation interface, creating the SOAP stub lazily through the service
 * locator. It keeps _endpoint and the stub's endpoint address property in step: a known endpoint
 * is pushed to the stub, otherwise the stub's default is read back. Each call re-runs
 * initialisation while the stub is null, so a failed lookup is retried on the next call.
 */
package com.ibm.rtts.webservice;

public class RTTextTranslationProxy implements RTTextTranslation {
	private String _endpoint = null;
	private RTTextTranslation rTTextTranslation = null;

	public RTTextTranslationProxy() {
		_initRTTextTranslationProxy();
	}

	private void _initRTTextTranslationProxy() {
		try {
			rTTextTranslation = (new RTTextTranslationServiceLocator())
					.getRTTextTranslation();
			// The locator can return null when stub creation fails, so the endpoint sync is
			// guarded.
			if (rTTextTranslation != null) {
				if (_endpoint != null)
					((javax.xml.rpc.Stub) rTTextTranslation)._setProperty(
							"javax.xml.rpc.service.endpoint.address", _endpoint);
				else
					_endpoint = (String) ((javax.xml.rpc.Stub) rTTextTranslation)
							._getProperty("javax.xml.rpc.service.endpoint.address");
			}

		} catch (javax.xml.rpc.ServiceException serviceException) {
			serviceException.printStackTrace();
		}
	}

	public String getEndpoint() {
		return _endpoint;
	}

	public void setEndpoint(String endpoint) {
		_endpoint = endpoint;
		// When no stub exists yet, the endpoint is only stored and is applied by the next
		// initialisation.
		if (rTTextTranslation != null)
			((javax.xml.rpc.Stub) rTTextTranslation)._setProperty(
					"javax.xml.rpc.service.endpoint.address", _endpoint);

	}

	public RTTextTranslation getRTTextTranslation() {
		if (rTTextTranslation == null)
			_initRTTextTranslationProxy();
		return rTTextTranslation;
	}

	public TranslationOutput textTranslation(TranslationInput input)
			throws java.rmi.RemoteException, GetErrorDetail {
		if (rTTextTranslation == null)
			_initRTTextTranslationProxy();
		return rTTextTranslation.textTranslation(input);
	}

	public ServiceTypeBean[] listServiceTypes() throws java.rmi.RemoteException {
		if (rTTextTranslation == null)
			_initRTTextTranslationProxy();
		return rTTextTranslation.listServiceTypes();
	}

}
