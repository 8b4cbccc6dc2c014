/*
 * Labels each element, which is cast to String, by upper-casing its first character; for example
 * "general" becomes "General".
 */
package com.ibm.rtts.sametime.plugin.ui;

import org.eclipse.jface.viewers.LabelProvider;

public class DomainLabelProvider extends LabelProvider {

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
     */
    public String getText(Object element) {
        String str = (String) element;
        
        return str.replaceFirst(str.substring(0,1), (str.toUpperCase()).substring(0,1));
    }

}
