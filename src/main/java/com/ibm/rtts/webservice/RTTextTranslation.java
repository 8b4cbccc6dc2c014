/*
 * Remote interface offering text translation and a listing of the available service types.
 */
package com.ibm.rtts.webservice;

public interface RTTextTranslation extends java.rmi.Remote {

	public TranslationOutput textTranslation(TranslationInput input) throws java.rmi.RemoteException, GetErrorDetail;

	public ServiceTypeBean[] listServiceTypes() throws java.rmi.RemoteException;
}
