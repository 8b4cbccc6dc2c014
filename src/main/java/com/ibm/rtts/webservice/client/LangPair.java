package com.ibm.rtts.webservice.client;

/**
 * A source-target language pair, such as ("en", "fr").
 */
public class LangPair {
  private String sourceLang;
  private String targetLang;

  public LangPair(String sourceLang, String targetLang) {
    this.sourceLang = sourceLang;
    this.targetLang = targetLang;
  }

  public String getSourceLang() {
    return sourceLang;
  }

  public String getTargetLang() {
    return targetLang;
  }
}
