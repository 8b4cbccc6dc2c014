/*
 * Wraps the service's error text in an Axis fault that is also a serializable bean. getMessage
 * returns errorMessage instead of the inherited fault message, so printing the exception shows the
 * service's reason. The static TypeDesc maps the single field to a nillable xsd:string element,
 * and writeDetails serializes the whole object as the fault detail.
 */
package com.ibm.rtts.webservice;

/**
 * The fault textTranslation answers with when it cannot translate; errorMessage says why.
 */
public class GetErrorDetail  extends org.apache.axis.AxisFault  implements java.io.Serializable {
    private java.lang.String errorMessage;

    public GetErrorDetail() {
    }

    public GetErrorDetail(java.lang.String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public java.lang.String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(java.lang.String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Overrides the inherited message and is null when no error message was set.
     */
    public java.lang.String getMessage() {
        return errorMessage;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(GetErrorDetail.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://webservice.rtts.ibm.com", "GetErrorDetail"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("errorMessage");
        elemField.setXmlName(new javax.xml.namespace.QName("http://webservice.rtts.ibm.com", "errorMessage"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Writes this fault as the detail element of the SOAP fault.
     */
    public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext context) throws java.io.IOException {
        // Serializes this object itself, with no extra attributes, as the element named qname, so
        // its content follows the type metadata above.
        context.serialize(qname, null, this);
    }
}
