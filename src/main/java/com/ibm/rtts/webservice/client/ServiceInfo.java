package com.ibm.rtts.webservice.client;

/**
 * Read-only lookup of translation metadata: which providers (engines) serve which domains and
 * source-target language pairs. Callers use getProvider to choose the engine for a translation
 * request.
 */
public interface ServiceInfo {
  /**
   * Get a list of registered providers.
   * 
   * @return a list of providers registered to the service.
   */
  public String[] getAllProviders();
  /**
   * Get a list of domains that are supported by the registered providers.
   * @return a list of domains that are supported by 1 or more providers
   */
  public String[] getAllDomains();
  /**
   * Get a list of language pairs which are supported by any provider 
   * regardless of domain
   * @return list of supported language pairs
   */
  public LangPair[] getAllLanguagePairs();
  /**
   * Get a list of domains that is supported by a particular provider (engine)
   * @param provider provider (engine) name
   * @return a list of domains supported by a provider
   */
  public String[] getDomainsByProvider(String provider);

  
  /**
   * Get a list of language pairs available within a particular domain
   * @param domain domain name
   * @return a list of language pairs available within a domain
   */
  public LangPair[] getLanguagePairsByDomain(String domain);
  
  /**
   * Get the name of the provider (translation engine) that can provide
   * translation in a particular domain and language pair.
   * 
   * @param domain domain name
   * @param pair a source-target language pair
   * @return name of the provider (translation engine) that supports the domain and
   * language pair
   */
  public String getProvider(String domain, LangPair pair);
}
