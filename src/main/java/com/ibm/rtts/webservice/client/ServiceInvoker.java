package com.ibm.rtts.webservice.client;

import java.util.Map;

/**
 * Client for one translation backend. ServiceInvokerFactory keeps one shared instance per service
 * name, so an implementation's state is shared by all callers.
 */
public interface ServiceInvoker {
  public abstract String getTranslation(String sessionId, String flang,
      String toLang, String input, String domain);

  /**
   * Some implementations ignore the endpoint.
   */
  public abstract void setEndpoint(String serviceURL);

  /**
   * 
   * @param providerPreference
   *          maps keys of the form domain_fromLang_toLang to the preferred
   *          provider for that domain and language pair; may be null.
   * 
   * @return service metadata information
   */

  public abstract ServiceInfo getServiceInformation(Map providerPreference) throws Exception;
  
  public void submitCorrection(String sessionId, String flang,
      String toLang, String domain, String input, String hyp, String correction);
  public void rateTranslation(String sessionId, String flang,
      String toLang, String domain, String input, String hyp, String rating);

  public void rateExperience(String sessionId, String flang,
      String toLang, String domain, String rating);
}
