/*
 * Holds one entry of the service's list of offerings: source and target language, domain code and
 * domain name, all strings. Axis's bean serializer builds and reads it through the no-argument
 * constructor and the getter and setter pairs. The static TypeDesc maps each field to a nillable
 * xsd:string element of the same name in the service namespace.
 */
package com.ibm.rtts.webservice;

/**
 * Axis bean for the XML type ServiceTypeBean in the service's namespace: one language pair of one
 * translation engine (the domain code) in one domain.
 */
public class ServiceTypeBean  implements java.io.Serializable {
    private java.lang.String sourceLanguage;
    private java.lang.String targetLanguage;
    private java.lang.String domainCode;
    private java.lang.String domainName;

    public ServiceTypeBean() {
    }

    /**
     * Arguments go in field order, languages first and then domain code and name;
     * ServiceInfoImplTest builds its fixture this way.
     */
    public ServiceTypeBean(
           java.lang.String sourceLanguage,
           java.lang.String targetLanguage,
           java.lang.String domainCode,
           java.lang.String domainName) {
           this.sourceLanguage = sourceLanguage;
           this.targetLanguage = targetLanguage;
           this.domainCode = domainCode;
           this.domainName = domainName;
    }

    public java.lang.String getSourceLanguage() {
        return sourceLanguage;
    }

    public void setSourceLanguage(java.lang.String sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public java.lang.String getTargetLanguage() {
        return targetLanguage;
    }

    public void setTargetLanguage(java.lang.String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public java.lang.String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(java.lang.String domainCode) {
        this.domainCode = domainCode;
    }

    public java.lang.String getDomainName() {
        return domainName;
    }

    public void setDomainName(java.lang.String domainName) {
        this.domainName = domainName;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ServiceTypeBean.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://webservice.rtts.ibm.com", "ServiceTypeBean"));
        // Each name must equal a bean property name, since setFieldName links the XML element to
        // that property; the array order sets the order of the field descriptions.
        String[] fields = {"sourceLanguage", "targetLanguage", "domainCode", "domainName"};
        for (int i = 0; i < fields.length; i++) {
            org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
            elemField.setFieldName(fields[i]);
            elemField.setXmlName(new javax.xml.namespace.QName("http://webservice.rtts.ibm.com", fields[i]));
            elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
            // Nillable, so a null field may be sent as an explicit nil element.
            elemField.setNillable(true);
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
