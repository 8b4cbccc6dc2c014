/*
 * JAX-RPC service interface that returns the translation port, either at its default address or at
 * a given URL.
 */
package com.ibm.rtts.webservice;

public interface RTTextTranslationService extends javax.xml.rpc.Service {
	public String getRTTextTranslationAddress();

	public RTTextTranslation getRTTextTranslation()
			throws javax.xml.rpc.ServiceException;

	public RTTextTranslation getRTTextTranslation(java.net.URL portAddress)
			throws javax.xml.rpc.ServiceException;
}
