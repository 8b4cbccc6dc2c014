/*
 * Holds one translation result as four nullable strings and tells Apache Axis how to map it to and
 * from XML. The static block builds a TypeDesc once per class load, and the static getSerializer
 * and getDeserializer hand that same descriptor to Axis bean serializers and deserializers, so
 * field names and XML element names stay in step. equals compares all four fields and hashCode
 * sums their hashes. Both methods are synchronized and use an instance flag to cut short a
 * reentrant call on the same object.
 */
package com.ibm.rtts.webservice;

public class TranslationOutput  implements java.io.Serializable {
    /**
     * Each of the four fields may be null; the metadata below marks every matching element
     * nillable, so a null value is allowed in the XML form.
     */
    private java.lang.String translatedText;
    private java.lang.String languageEncoding;
    private java.lang.String monitoringScore;
    private java.lang.String backTranslatedText;

    /**
     * Leaves every field null; bean deserializers create the object through a public no-argument
     * constructor and then fill it through the setters.
     */
    public TranslationOutput() {
    }

    /**
     * Assigns the four values as given, with no checks, so any of them may be null.
     */
    public TranslationOutput(
           java.lang.String translatedText,
           java.lang.String languageEncoding,
           java.lang.String monitoringScore,
           java.lang.String backTranslatedText) {
           this.translatedText = translatedText;
           this.languageEncoding = languageEncoding;
           this.monitoringScore = monitoringScore;
           this.backTranslatedText = backTranslatedText;
    }


    /**
     * Gets the translatedText value for this TranslationOutput.
     * 
     * @return translatedText
     */
    public java.lang.String getTranslatedText() {
        return translatedText;
    }


    /**
     * Sets the translatedText value for this TranslationOutput.
     * 
     * @param translatedText
     */
    public void setTranslatedText(java.lang.String translatedText) {
        this.translatedText = translatedText;
    }


    /**
     * Gets the languageEncoding value for this TranslationOutput.
     * 
     * @return languageEncoding
     */
    public java.lang.String getLanguageEncoding() {
        return languageEncoding;
    }


    /**
     * Sets the languageEncoding value for this TranslationOutput.
     * 
     * @param languageEncoding
     */
    public void setLanguageEncoding(java.lang.String languageEncoding) {
        this.languageEncoding = languageEncoding;
    }


    /**
     * Gets the monitoringScore value for this TranslationOutput.
     * 
     * @return monitoringScore
     */
    public java.lang.String getMonitoringScore() {
        return monitoringScore;
    }


    /**
     * Sets the monitoringScore value for this TranslationOutput.
     * 
     * @param monitoringScore
     */
    public void setMonitoringScore(java.lang.String monitoringScore) {
        this.monitoringScore = monitoringScore;
    }


    /**
     * Gets the backTranslatedText value for this TranslationOutput.
     * 
     * @return backTranslatedText
     */
    public java.lang.String getBackTranslatedText() {
        return backTranslatedText;
    }


    /**
     * Sets the backTranslatedText value for this TranslationOutput.
     * 
     * @param backTranslatedText
     */
    public void setBackTranslatedText(java.lang.String backTranslatedText) {
        this.backTranslatedText = backTranslatedText;
    }

    /**
     * Holds the object being compared while equals runs; a non-null value means an equals call on
     * this instance is already under way.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        // Any argument that is not a TranslationOutput returns false here, null included, since
        // instanceof is false for null.
        if (!(obj instanceof TranslationOutput)) return false;
        TranslationOutput other = (TranslationOutput) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // If a comparison is already in progress on this object, the nested call answers only by
        // identity against the stored argument, which keeps a call that comes back into this
        // equals from recursing.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // A field matches when both sides are null or this side's value equals the other's, and
        // all four must match. Example: both translatedText "hola" with the other three fields
        // null on each side gives true; null against "" gives false.
        _equals = true && 
            ((this.translatedText==null && other.getTranslatedText()==null) || 
             (this.translatedText!=null &&
              this.translatedText.equals(other.getTranslatedText()))) &&
            ((this.languageEncoding==null && other.getLanguageEncoding()==null) || 
             (this.languageEncoding!=null &&
              this.languageEncoding.equals(other.getLanguageEncoding()))) &&
            ((this.monitoringScore==null && other.getMonitoringScore()==null) || 
             (this.monitoringScore!=null &&
              this.monitoringScore.equals(other.getMonitoringScore()))) &&
            ((this.backTranslatedText==null && other.getBackTranslatedText()==null) || 
             (this.backTranslatedText!=null &&
              this.backTranslatedText.equals(other.getBackTranslatedText())));
        // Cleared after the comparison so the next call does a full field check again.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set while hashCode is running; a reentrant call on the same instance sees it and returns 0
     * instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds each non-null field's String hash; null fields add nothing.
        // Example: only translatedText "a" set gives 1 + 97 = 98. Equal objects have equal fields,
        // so they get equal sums.
        int _hashCode = 1;
        if (getTranslatedText() != null) {
            _hashCode += getTranslatedText().hashCode();
        }
        if (getLanguageEncoding() != null) {
            _hashCode += getLanguageEncoding().hashCode();
        }
        if (getMonitoringScore() != null) {
            _hashCode += getMonitoringScore().hashCode();
        }
        if (getBackTranslatedText() != null) {
            _hashCode += getBackTranslatedText().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(TranslationOutput.class, true);

    static {
        // Runs once when the class loads: names the XML type, then adds one element per field,
        // each a nillable xsd:string in the service namespace, in the order translatedText,
        // languageEncoding, monitoringScore, backTranslatedText. setFieldName ties each element to
        // the bean property of that name.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://webservice.rtts.ibm.com", "TranslationOutput"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("translatedText");
        elemField.setXmlName(new javax.xml.namespace.QName("http://webservice.rtts.ibm.com", "translatedText"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("languageEncoding");
        elemField.setXmlName(new javax.xml.namespace.QName("http://webservice.rtts.ibm.com", "languageEncoding"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("monitoringScore");
        elemField.setXmlName(new javax.xml.namespace.QName("http://webservice.rtts.ibm.com", "monitoringScore"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("backTranslatedText");
        elemField.setXmlName(new javax.xml.namespace.QName("http://webservice.rtts.ibm.com", "backTranslatedText"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the single static descriptor built by the static block.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // The mechType argument is not used; every call builds a new BeanSerializer over the
        // shared typeDesc, so serialized element names follow the metadata above.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Works like getSerializer: a new BeanDeserializer per call, driven by the same typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
