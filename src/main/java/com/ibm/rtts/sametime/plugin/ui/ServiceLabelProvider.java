/*
 * Maps service identifiers from Constants to display names through a fixed static table, which is
 * filled once when the class loads.
 */
package com.ibm.rtts.sametime.plugin.ui;

import com.ibm.rtts.sametime.plugin.ConstPreferences;
import com.ibm.rtts.webservice.client.Constants;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;

public class ServiceLabelProvider extends LabelProvider {
    private static Map labelMap = new HashMap ();
    static {
        labelMap.put(Constants.SERVICE_BABELFISH, "BabelFish");
        labelMap.put(Constants.SERVICE_RTTS, ConstPreferences.SERVICE_NAME_RTTS);
        labelMap.put(Constants.SERVICE_WTS, ConstPreferences.SERVICE_NAME_WTS);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
     */
    public String getText(Object element) {
        // An element that is not in the table, including null, gives a null label.
        return (String) labelMap.get(element);
    }

}
