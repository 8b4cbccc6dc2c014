package com.ibm.rtts.sametime.plugin.ui;

import java.util.StringTokenizer;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

/**
 * Builds GridData from a short spec: an optional span "columns x rows" such as "2x1", and
 * "fill=h" (fill and grab horizontally) or "fill=hv" (both ways).
 */
public class GridUtils {

	public static void setLayoutData(Control control, String spec) {
		control.setLayoutData(makeGridData(spec));
	}

	public static GridData makeGridData(String spec) {
		GridData gd = new GridData();
		StringTokenizer st = new StringTokenizer(spec, " ");
		while (st.hasMoreTokens()) {
			String part = st.nextToken();
			if (part.startsWith("fill=")) {
				String how = part.substring(5);
				if (how.indexOf('h') >= 0) {
					gd.horizontalAlignment = GridData.FILL;
					gd.grabExcessHorizontalSpace = true;
				}
				if (how.indexOf('v') >= 0) {
					gd.verticalAlignment = GridData.FILL;
					gd.grabExcessVerticalSpace = true;
				}
			} else {
				int x = part.indexOf('x');
				gd.horizontalSpan = Integer.parseInt(part.substring(0, x));
				gd.verticalSpan = Integer.parseInt(part.substring(x + 1));
			}
		}
		return gd;
	}
}
