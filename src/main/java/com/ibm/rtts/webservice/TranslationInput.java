/*
 * Carries one translation request to the service as an Axis bean: engine, source and target
 * language names, source text, a backTranslation flag and a session id. Axis builds and reads it
 * through the no-argument constructor and the accessors. It uses the static TypeDesc, which maps
 * each of the six fields to an element of the same name in the service namespace.
 */
package com.ibm.rtts.webservice;

/**
 * Axis bean for the XML type TranslationInput in the service's namespace: the text to translate,
 * the engine and language pair to use, and the caller's session.
 */
public class TranslationInput  implements java.io.Serializable {
    private java.lang.String engineName;
    private java.lang.String sourceLanguageName;
    private java.lang.String targetLanguageName;
    private java.lang.String sourceText;
    /**
     * A primitive, so it defaults to false and can never be null.
     */
    private boolean backTranslation;
    private java.lang.String sessionID;

    public TranslationInput() {
    }

    public java.lang.String getEngineName() {
        return engineName;
    }

    public void setEngineName(java.lang.String engineName) {
        this.engineName = engineName;
    }

    public java.lang.String getSourceLanguageName() {
        return sourceLanguageName;
    }

    public void setSourceLanguageName(java.lang.String sourceLanguageName) {
        this.sourceLanguageName = sourceLanguageName;
    }

    public java.lang.String getTargetLanguageName() {
        return targetLanguageName;
    }

    public void setTargetLanguageName(java.lang.String targetLanguageName) {
        this.targetLanguageName = targetLanguageName;
    }

    public java.lang.String getSourceText() {
        return sourceText;
    }

    public void setSourceText(java.lang.String sourceText) {
        this.sourceText = sourceText;
    }

    /**
     * The is prefix is the bean accessor form for a boolean, through which the property
     * backTranslation is read.
     */
    public boolean isBackTranslation() {
        return backTranslation;
    }

    public void setBackTranslation(boolean backTranslation) {
        this.backTranslation = backTranslation;
    }

    public java.lang.String getSessionID() {
        return sessionID;
    }

    public void setSessionID(java.lang.String sessionID) {
        this.sessionID = sessionID;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(TranslationInput.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://webservice.rtts.ibm.com", "TranslationInput"));
        // Each name must match a bean property; backTranslation is the only non-string field and
        // gets its own branch below.
        String[] fields = {"engineName", "sourceLanguageName", "targetLanguageName", "sourceText", "backTranslation", "sessionID"};
        for (int i = 0; i < fields.length; i++) {
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName(fields[i]);
            elemField.setXmlName(new javax.xml.namespace.QName("http://webservice.rtts.ibm.com", fields[i]));
            // backTranslation becomes xsd:boolean and stays non-nillable, because a primitive
            // boolean has no null value. Every other field is a nillable xsd:string.
            if ("backTranslation".equals(fields[i])) {
                elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
            } else {
                elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
                elemField.setNillable(true);
            }
            typeDesc.addFieldDesc(elemField);
        }
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
