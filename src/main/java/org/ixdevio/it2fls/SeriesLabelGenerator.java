package org.ixdevio.it2fls;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.xy.XYDataset;

// class that adds spaces to the begin or end of a label
// to allow series label be appear on the left or right
// of a data series based on this information
// this information must be provided as an aligned order list,
// consumed one element per labelled series
public class SeriesLabelGenerator 
	implements XYItemLabelGenerator {
	
	// information about an Input Set
	private IT2InputMFSet inputSet = null;
	
	// default padding added to labels
	private final String space = "                 ";
	
	// keeps the aligned order for the left and right alignment
	private LinkedList<TextAnchor> alignedOrder = 
		new LinkedList<TextAnchor>();
		
	// a FontMetrics object is used to measure the length of the String
	// to be displayed
	private FontMetrics metrics = null;
	
	// indicates that the SeriesLabelGenerator is being
	// used on the upper or lower MF
	private boolean upperVsLowerMf = true;
	
	// regular expression to be stripped from labels
	private String strippedString = null;
	
	public SeriesLabelGenerator() {	}
	
	// constructor using a Font object to perform
	// measurements on the string to be displayed
	public SeriesLabelGenerator(Font font) {
		// The Canvas serves only to obtain FontMetrics for the font.
		Canvas c = new Canvas();
		metrics = c.getFontMetrics(font);		
	}
	
	// constructor using a Font object to perform
	// measurements on the string to be displayed
	public SeriesLabelGenerator(Font font, boolean upperVsLowerMf, String strippedString) {
		Canvas c = new Canvas();
		metrics = c.getFontMetrics(font);
		this.upperVsLowerMf = upperVsLowerMf;
		this.strippedString = strippedString;
	}
	
	public void addItemAlignmentOrderElement(TextAnchor anchor) {
		alignedOrder.add(anchor);
	}
	
	// input set whose series labels replace the dataset series keys
	public void setInputSet(IT2InputMFSet inputSet) {
		this.inputSet = inputSet;
	}	
	
	@Override
	public String generateLabel(XYDataset dataset, int series, int item) {
		// label only the middle item of each series
		if (item == Math.rint(dataset.getItemCount(series) * 0.5)) {
			TextAnchor anchor = null;
			try {
				// Each middle-item call consumes one anchor, so once the list runs out, later
				// labels, repaints included, fall back to centred.
				anchor = alignedOrder.removeFirst();
			} catch (NoSuchElementException e) {}
			if (anchor == null)
				anchor = TextAnchor.BASELINE_CENTER; // default when no alignment is left
			
			String label = (String)dataset.getSeriesKey(series);
			// handle with IT2InputMFs
			if (inputSet != null && inputSet.seriesLabels.containsKey(label)) {
				if (upperVsLowerMf) {
					label = inputSet.seriesLabels.get(label);
				} else {
					// lower MF
					label = inputSet.seriesLabels.get(label);
				}
			}
			
			if (strippedString != null) {
				// strippedString is a regular expression for replaceAll, so metacharacters in it
				// must be escaped to match literally.
				label = label.replaceAll(strippedString, "").trim();
			}
			
			StringBuilder fix = new StringBuilder("");
			if (metrics != null && anchor != TextAnchor.BASELINE_CENTER) {
				// use Java.awt.FontMetrics
				int length = metrics.stringWidth(label);
				// One space per six pixels of label width, rounded up: 60 pixels give 10 spaces,
				// 61 give 11.
				while (fix.length() < length / 6.0F) {
					fix.append(" ");
				}
			} else {
				// use predefined fix
				fix.append(space);
			}
			
			// Left anchors get trailing padding, right anchors leading padding; any other anchor
			// shows the bare label.
			if(anchor.equals(TextAnchor.BASELINE_LEFT)) {
				return new StringBuilder(label).append(fix).toString();
			}else if(anchor.equals(TextAnchor.BASELINE_RIGHT)) {
				return new StringBuilder(fix).append(label).toString();
			}else {
				return label;
			}
		} else {
			// Null leaves every other item unlabelled.
			return null;
		}
	}
}
