package com.ibm.rtts.sametime.plugin.urlsniffer;

import com.ibm.collaboration.realtime.browser.BrowserListener;
import com.ibm.rtts.sametime.plugin.util.HTMLUtil;

import org.w3c.dom.events.Event;
import org.w3c.dom.html.HTMLAnchorElement;

/**
 *
 * An implementation of the BrowserListener that listens for links,
 * submits them in the background and keeps the browser from following them.
 */
public class BrowserEventListener extends BrowserListener {
    
    /* (non-Javadoc)
     * @see com.ibm.collaboration.realtime.browser.BrowserListener#handleEvent(org.w3c.dom.events.Event)
     */
    public void handleEvent(Event e) {
    	
        Object et = e.getTarget();


        if(et instanceof HTMLAnchorElement) {
            HTMLAnchorElement anchor = (HTMLAnchorElement)et;
            String url = anchor.getHref();
            HTMLUtil.submitURL(url);
        }

        // prevent browser from following the link
        e.preventDefault();   
	}

}
