/*
 * Every chart item's tooltip is the key of its series, so all points of one series share one
 * tooltip.
 */
package org.ixdevio.it2fls;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

public class ToolTipGenerator implements XYToolTipGenerator {
	public ToolTipGenerator() {	}
	
	@Override
	public String generateToolTip(XYDataset dataset, int series, int item) {
		return String.valueOf(dataset.getSeriesKey(series));
	}

}
