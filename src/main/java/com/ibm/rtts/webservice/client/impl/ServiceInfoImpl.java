/*
 * Indexes an array of ServiceTypeBean entries to answer ServiceInfo queries. Each entry holds a
 * domain name, a source and target language, and a domain code that serves here as the provider
 * name. The constructor computes the sorted provider and domain lists once. It also builds a map
 * from domain_source_target keys to one provider, consulting the preference map when a key
 * repeats. The per-domain, per-provider and language-pair queries instead rescan the stored array
 * on each call and return new sorted arrays.
 */
package com.ibm.rtts.webservice.client.impl;

import com.ibm.rtts.webservice.ServiceTypeBean;
import com.ibm.rtts.webservice.client.LangPair;
import com.ibm.rtts.webservice.client.ServiceInfo;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ServiceInfoImpl implements ServiceInfo {

  private ServiceTypeBean[] serviceTypes;
  private String[] registeredProviders;
  private String[] supportedDomains;
  private Map langPairDomainToProviderMapping;

  /**
   * types must not be null; the array is kept by reference, so later queries see any change made
   * to it.
   */
  public ServiceInfoImpl(ServiceTypeBean[] types, Map providerPreference) {

    this.serviceTypes = types;
    langPairDomainToProviderMapping = new HashMap();
    
    // A null preference map is treated as empty, so for each key only the first provider seen is
    // kept.
    if(providerPreference == null) providerPreference = new HashMap();
    
    Set domains = new TreeSet();
    Set providers = new TreeSet();

    for (int i = 0; i < types.length; i++) {
      domains.add(types[i].getDomainName());
      
      providers.add(types[i].getDomainCode());
      
      // Key example: domain "general", source "en", target "fr" gives "general_en_fr", the same
      // form getProvider builds and the preference map uses.
      String key = new StringBuffer(types[i].getDomainName()).append("_")
          .append(types[i].getSourceLanguage()).append("_").append(
              types[i].getTargetLanguage()).toString();
      
      String oldValue = (String) this.langPairDomainToProviderMapping
          .get(key);
      
      // add DomainCode if mapping doesn't exist yet
      if (oldValue == null)
        this.langPairDomainToProviderMapping.put(key, types[i]
            .getDomainCode());
      // replace the DomainCode in mapping, if preference was indicated.
      else {
        // When a key repeats and a preference exists that differs from the stored provider, this
        // entry's domain code replaces it. Example: entries A then B for general_en_fr with
        // preference B: A is stored first, then B differs from A, so B is stored.
        String pref = (String) providerPreference.get(key);
        if (pref != null && !pref.equals(oldValue))
          this.langPairDomainToProviderMapping.put(key, types[i]
              .getDomainCode());
      }
    }

    // The TreeSets yield sorted arrays without duplicates; the two getters return these same
    // arrays, so every caller shares them.
    registeredProviders = new String[providers.size()];
    providers.toArray(registeredProviders);

    supportedDomains = new String[domains.size()];
    domains.toArray(supportedDomains);
  }

  public String[] getAllDomains() {
    return supportedDomains;
  }

  public String[] getAllProviders() {
    return registeredProviders;
  }

  public String[] getDomainsByProvider(String provider) {
    Set domains = new TreeSet();
    for (int i = 0; i < serviceTypes.length; i++) {
      if (serviceTypes[i].getDomainCode().equals(provider))
        domains.add(serviceTypes[i].getDomainName());
    }
    String[] domainsArray = new String[domains.size()];
    domains.toArray(domainsArray);
    return domainsArray;
  }

  public LangPair[] getAllLanguagePairs() {
    Set langPairs = new TreeSet(new LangPairComparator());
    for (int i = 0; i < serviceTypes.length; i++) {
      langPairs.add(new LangPair(serviceTypes[i].getSourceLanguage(),
          serviceTypes[i].getTargetLanguage()));
    }

    LangPair[] results = new LangPair[langPairs.size()];
    langPairs.toArray(results);
    return results;
  }

  public LangPair[] getLanguagePairsByDomain(String domain) {
    Set langPairs = new TreeSet(new LangPairComparator());
    for (int i = 0; i < serviceTypes.length; i++) {
      if (serviceTypes[i].getDomainName().equals(domain))
        langPairs.add(new LangPair(serviceTypes[i].getSourceLanguage(),
            serviceTypes[i].getTargetLanguage()));
    }

    LangPair[] results = new LangPair[langPairs.size()];
    langPairs.toArray(results);
    return results;
  }

  /**
   * Builds the key the same way the constructor does; String.valueOf turns a null domain into
   * "null". Returns null when no entry had that domain and pair.
   */
  public String getProvider(String domain, LangPair langPair) {
    return (String) langPairDomainToProviderMapping.get(new StringBuffer(
        String.valueOf(domain)).append("_").append(langPair.getSourceLang()).append("_").append(
        langPair.getTargetLang()).toString());
  }

  /**
   * Orders pairs by source and target concatenated and compared ignoring case. Pairs whose
   * concatenations match count as equal, so the TreeSet keeps only the first. Example: en/fr
   * against EN/FR compares 0; en/fr against fr/de compares "enfr" with "frde", a negative result,
   * so en/fr sorts first.
   */
  public static class LangPairComparator implements Comparator {
    /**
     * 
     * overriding the compare method required only for TreeSet
     */
    public int compare(Object arg0, Object arg1) {
      // An argument that is not a LangPair compares equal to anything.
      if (!(arg0 instanceof LangPair) || (!(arg1 instanceof LangPair)))
        return 0;

      LangPair pair0 = (LangPair) arg0;
      LangPair pair1 = (LangPair) arg1;

      return new StringBuffer(String.valueOf(pair0.getSourceLang())).append(
          pair0.getTargetLang()).toString().compareToIgnoreCase(
          new StringBuffer(String.valueOf(pair1.getSourceLang())).append(
              pair1.getTargetLang()).toString());
    }
  }
}
