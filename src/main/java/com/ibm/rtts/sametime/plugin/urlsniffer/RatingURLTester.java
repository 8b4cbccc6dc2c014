/*
 * Property tester that answers true for the "url" property when the receiver contains the rating
 * URL read from the plugin's resource bundle. The receiver may be an HTML anchor, whose href is
 * checked, or a plain String.
 */
package com.ibm.rtts.sametime.plugin.urlsniffer;

import com.ibm.rtts.sametime.plugin.ConstPreferences;

import org.eclipse.core.expressions.PropertyTester;
import org.w3c.dom.html.HTMLAnchorElement;

/**
 * Expose a property tester that checks whether the receiver links to the
 * rating URL (the DEFAULT_RTTS_RATING_URL bundle entry).
 * 
 */
public class RatingURLTester extends PropertyTester {

    public RatingURLTester() {
        super();
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
     */
    public boolean test(Object receiver, String property, Object[] args,
            Object expectedValue) {
        // The bundle is read on every test. A null or empty value makes every test return false.
        String url = ConstPreferences.mBundle.getString("DEFAULT_RTTS_RATING_URL");
        if (url!=null && !"".equals(url)) {
            if ("url".equals(property)) {
                if (receiver instanceof HTMLAnchorElement) {
                    HTMLAnchorElement anchor = (HTMLAnchorElement) receiver;
                    // This is a substring match, not equality, so a URL built by
                    // HTMLUtil.ratingURL still matches even with its query string after the base.
                    if (anchor.getHref().indexOf(url)>-1)
                        return true;
                } else if (receiver instanceof String) {
                    String u = (String) receiver;
                    if(u.indexOf(url)>-1)
                        return true;
                } 
            }
        }

        // Reached for any other property, any other receiver type or a URL that does not match.
        // args and expectedValue are never used.
        return false;
    }

}
