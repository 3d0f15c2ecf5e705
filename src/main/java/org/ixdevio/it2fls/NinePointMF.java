/*
 * Models an interval type-2 membership function as two trapezoids: an upper one rising from 0 to 1
 * and a lower one rising from 0 to lowerHeight. setMF stores all nine values and marks the
 * function initialized, and createDataset draws nothing until that has happened. evaluate, the
 * area and support methods and the chart methods all read the same public fields, so assigning a
 * field directly changes every later result.
 */
package org.ixdevio.it2fls;

import java.awt.Color;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class NinePointMF extends IT2MembershipFunction {

	/**
	 * The area formulas give true trapezoid areas only when upperRiseStart <= upperRiseEnd <=
	 * upperFallStart <= upperFallEnd.
	 */
	public double upperRiseStart = 0.0;
	public double upperRiseEnd = 0.0;
	public double upperFallStart = 0.0;
	public double upperFallEnd = 0.0;
	/**
	 * Lower trapezoid points, read the same way; a lowerHeight of 0 makes every lower grade 0 and
	 * leaves the lower series out of the charts.
	 */
	public double lowerRiseStart = 0.0;
	public double lowerRiseEnd = 0.0;
	public double lowerFallStart = 0.0;
	public double lowerFallEnd = 0.0;
	public double lowerHeight = 0.0;

	/**
	 * Only setMF sets this, so a default-constructed function stays uninitialized even if its
	 * fields are assigned directly.
	 */
	private boolean initialized = false;

	public boolean initialized() {
		return initialized;
	}

	// additional information to be displayed on the screen
	public NinePointMFIAResult result = null;

	public final static String UPPER_SERIES_DEFAULT_NAME = "Upper";
	public final static String LOWER_SERIES_DEFAULT_NAME = "Lower";
	public final static String TYPE1_SERIES_DEFAULT_NAME = "T1FS";

	// default constructor
	public NinePointMF() {
	}

	// constructor with the 9 parameters and a name
	public NinePointMF(double upperRiseStart, double upperRiseEnd,
			double upperFallStart, double upperFallEnd, double lowerRiseStart,
			double lowerRiseEnd, double lowerFallStart, double lowerFallEnd,
			double lowerHeight, String name) {
		setMF(upperRiseStart, upperRiseEnd, upperFallStart, upperFallEnd,
				lowerRiseStart, lowerRiseEnd, lowerFallStart, lowerFallEnd,
				lowerHeight, name);
	}

	// set the parameters for the 9-point Interval Type-2 MF
	public void setMF(double upperRiseStart, double upperRiseEnd,
			double upperFallStart, double upperFallEnd, double lowerRiseStart,
			double lowerRiseEnd, double lowerFallStart, double lowerFallEnd,
			double lowerHeight, String name) {
		this.upperRiseStart = upperRiseStart;
		this.upperRiseEnd = upperRiseEnd;
		this.upperFallStart = upperFallStart;
		this.upperFallEnd = upperFallEnd;

		this.lowerRiseStart = lowerRiseStart;
		this.lowerRiseEnd = lowerRiseEnd;
		this.lowerFallStart = lowerFallStart;
		this.lowerFallEnd = lowerFallEnd;
		this.lowerHeight = lowerHeight;

		setName(name);
		initialized = true;
	}
	
	public void setResult(NinePointMFIAResult result) {
		this.result = result;
	}

	/**
	 * Each grade follows the same piecewise test: before the rise end it is a ramp clipped to
	 * zero, after the fall start a falling ramp clipped to zero, and in between the plateau. The
	 * strict and non-strict comparisons reach a division only when the input lies strictly inside
	 * a segment, so that segment's width is never zero.
	 */
	public IT2DegreeOfMembership evaluate(double inputValue) {
		double upper = 0.0;
		if (inputValue < upperRiseEnd) {
			if (inputValue <= upperRiseStart) {
				upper = 0.0;
			} else {
				// With upper points 0, 2, 4, 6, an input of 1 gives 1 / 2 = 0.5.
				upper = (inputValue - upperRiseStart)
						/ (upperRiseEnd - upperRiseStart);
			}
		} else if (inputValue > upperFallStart) {
			if (inputValue >= upperFallEnd) {
				upper = 0.0;
			} else {
				upper = (upperFallEnd - inputValue)
						/ (upperFallEnd - upperFallStart);
			}
		} else {
			upper = 1.0;
		}

		// Same tests on the lower points, with each ramp scaled by lowerHeight; with lower points
		// 1, 2, 4, 5 and height 0.5, an input of 1.5 gives 0.5 * 0.5 = 0.25.
		double lower = 0.0;
		if (inputValue < lowerRiseEnd) {
			if (inputValue <= lowerRiseStart) {
				lower = 0.0;
			} else {
				lower = ((inputValue - lowerRiseStart)
						/ (lowerRiseEnd - lowerRiseStart) * lowerHeight);
			}
		} else if (inputValue > lowerFallStart) {
			if (inputValue >= lowerFallEnd) {
				lower = 0.0;
			} else {
				lower = ((lowerFallEnd - inputValue)
						/ (lowerFallEnd - lowerFallStart) * lowerHeight);
			}
		} else {
			lower = lowerHeight;
		}

		return new IT2DegreeOfMembership(lower, upper);
	}

	@Override
	public double getMinNonZeroInput() {
		// Steps one ten-thousandth of the upper support width inside the left edge, where the
		// upper grade is still positive; upper points 0 and 6 give 0.0006.
		return upperRiseStart + (upperFallEnd - upperRiseStart) * 0.0001;
	}

	@Override
	public double calculateFOU() {
		// Upper 0, 2, 4, 6 and lower 1, 2, 4, 5 at height 0.5 give 4 - 1.5 = 2.5.
		return calculateUMFArea() - calculateLMFArea();
	}

	@Override
	public double calculateUMFArea() {
		// Half of each ramp width plus the plateau width, so 0, 2, 4, 6 gives 1 + 2 + 1 = 4.
		return (upperRiseEnd - upperRiseStart) / 2.0
				+ (upperFallStart - upperRiseEnd) + (upperFallEnd
				- upperFallStart) / 2.0;
	}

	@Override
	public double calculateLMFArea() {
		// Each term is scaled by lowerHeight, so 1, 2, 4, 5 at height 0.5 gives 0.25 + 1 + 0.25 =
		// 1.5.
		return (lowerRiseEnd - lowerRiseStart) * lowerHeight / 2.0
				+ (lowerFallStart - lowerRiseEnd) * lowerHeight + (lowerFallEnd
				- lowerFallStart) * lowerHeight / 2.0;
	}

	@Override
	public double getMaxNonZeroInput() {
		// Mirrors getMinNonZeroInput from the right edge; upper points 0 and 6 give 5.9994.
		return upperFallEnd - (upperFallEnd - upperRiseStart) * 0.0001;
	}

	public void print() {
		System.out.println("NPMF: " + getName());
		System.out.print("[" + upperRiseStart + ", " + upperRiseEnd + ", "
				+ upperFallStart + ", " + upperFallEnd + ", ");
		System.out.println(lowerRiseStart + ", " + lowerRiseEnd + ", "
				+ lowerFallStart + ", " + lowerFallEnd + ", " + lowerHeight
				+ "]");
	}

	@Override
	public XYDataset createDataset() {
		return createDataset(null, false);
	}

	@Override
	public XYDataset createDataset(boolean plotType1Mf) {
		return createDataset(null, plotType1Mf);
	}

	/**
	 * An uninitialized function yields an empty collection; otherwise the dataset holds the upper
	 * series plus up to three optional ones, each named with the function name as prefix when one
	 * is set.
	 */
	private XYDataset createDataset(Double value, boolean plotType1Mf) {
		XYSeriesCollection dataset = new XYSeriesCollection();

		if (initialized()) {

			XYSeries series1 = new XYSeries(
					(getName() != null && !getName().isEmpty() ? getName() + " "
							+ UPPER_SERIES_DEFAULT_NAME
							: UPPER_SERIES_DEFAULT_NAME));

			series1.add(upperRiseStart, 0.0);
			series1.add(upperRiseEnd, 1.0);
			// extra point in the middle of the UMF plateau
			series1.add(upperRiseEnd + (upperFallStart - upperRiseEnd) / 2, 1.0);
			series1.add(upperFallStart, 1.0);
			series1.add(upperFallEnd, 0.0);
			dataset.addSeries(series1);

			if (lowerHeight > 0.0) {
				XYSeries series2 = new XYSeries(
						(getName() != null && !getName().isEmpty() ? getName()
								+ " " + LOWER_SERIES_DEFAULT_NAME
								: LOWER_SERIES_DEFAULT_NAME));
				series2.add(lowerRiseStart, 0.0);
				series2.add(lowerRiseEnd, lowerHeight);
				series2.add(lowerFallStart, lowerHeight);
				series2.add(lowerFallEnd, 0.0);
				dataset.addSeries(series2);
			}

			if (plotType1Mf) {
				XYSeries seriesType1 = new XYSeries(
						(getName() != null && !getName().isEmpty() ? getName()
								+ " " + TYPE1_SERIES_DEFAULT_NAME
								: TYPE1_SERIES_DEFAULT_NAME));
				// at least a hundred steps: a narrow support is drawn in its true shape
				int steps = (int) Math.max(100, upperFallEnd - upperRiseStart);
				// A support width of 6 gives 100 steps and 101 points; a width of 250 gives 250
				// steps.
				for (int i = 0; i <= steps; i++) {
					double x = upperRiseStart + (upperFallEnd - upperRiseStart) * i / steps;
					// Samples the crisp value of evaluate's result, so this curve follows evaluate
					// rather than the corner points.
					seriesType1.add(x, evaluate(x).getCrisp());
				}

				dataset.addSeries(seriesType1);
			}

			// A vertical segment from 0 to 1 marks the input value against both curves.
			if (value != null) {
				XYSeries series3 = new XYSeries("Value");
				series3.add((double) value, 0.0);
				series3.add((double) value, 1.0);
				dataset.addSeries(series3);
			}

		}

		return dataset;
	}

	@Override
	public JFreeChart createChart() {
		// The public overloads differ only in the value marker and in fixing the x-axis range;
		// none draws the type-1 series.
		return createChart(createDataset(null, false), false, 0.0, 0.0);
	}

	@Override
	public JFreeChart createChart(double value) {
		return createChart(createDataset(new Double(value), false), false, 0.0,
				0.0);
	}

	@Override
	public JFreeChart createChart(double lower, double upper) {
		return createChart(createDataset(null, false), true, lower, upper);
	}

	@Override
	public JFreeChart createChart(double value, double lower, double upper) {
		return createChart(createDataset(new Double(value), false), true,
				lower, upper);
	}

	/**
	 * When specifyLimits is false the domain axis keeps JFreeChart's automatic range, and the
	 * bounds passed are ignored.
	 */
	private JFreeChart createChart(XYDataset dataset, boolean specifyLimits,
			double lower, double upper) {
		JFreeChart chart = ChartFactory.createXYLineChart(getName(),
				ChartViewer.xAxisLabel, ChartViewer.yAxisLabel, dataset,
				PlotOrientation.VERTICAL, true, true, false);

		chart.setBackgroundPaint(Color.white);
		chart.setAntiAlias(true);

		if (specifyLimits) {
			XYPlot xyPlot = (XYPlot) chart.getPlot();
			NumberAxis domain = (NumberAxis) xyPlot.getDomainAxis();
			domain.setRange(lower, upper);
		}

		return chart;
	}

	/**
	 * IT2Rule's long string prints its functions through this short form; toFullString lists all
	 * nine parameters.
	 */
	public String toString() {
		return new StringBuffer("NinePointMF '").append(getName()).append("'")
				.toString();
	}

	public String toFullString() {
		return new StringBuffer("NinePointMF '").append(getName()).append("'")
				.append(": ").append(IT2FLS.LINE_SEPARATOR)
				.append("[Upper: [upperRiseStart=").append(upperRiseStart)
				.append(", upperRiseEnd=").append(upperRiseEnd)
				.append(", upperFallStart=").append(upperFallStart)
				.append(", upperFallEnd=").append(upperFallEnd)
				.append(IT2FLS.LINE_SEPARATOR).append("Lower: ")
				.append("lowerRiseStart=").append(lowerRiseStart)
				.append(", lowerRiseEnd=").append(lowerRiseEnd)
				.append(", lowerFallStart=").append(lowerFallStart)
				.append(", lowerFallEnd=").append(lowerFallEnd)
				.append(", lowerHeight=").append(lowerHeight).append("]")
				.toString();
	}

	@Override
	public JFreeChart createResultChart(double step, double lower, double upper) {
		XYSeriesCollection dataset = new XYSeriesCollection();

		XYSeries series1 = new XYSeries(UPPER_SERIES_DEFAULT_NAME);
		series1.add(upperRiseStart, 0.0);
		series1.add(upperRiseEnd, 1.0);
		series1.add(upperFallStart, 1.0);
		series1.add(upperFallEnd, 0.0);
		dataset.addSeries(series1);

		if (lowerHeight > 0.0) {
			XYSeries series2 = new XYSeries(LOWER_SERIES_DEFAULT_NAME);
			series2.add(lowerRiseStart, 0.0);
			series2.add(lowerRiseEnd, lowerHeight);
			series2.add(lowerFallStart, lowerHeight);
			series2.add(lowerFallEnd, 0.0);
			dataset.addSeries(series2);
		}

		XYSeries seriesLower = new XYSeries("ResultLower");
		XYSeries seriesCrisp = new XYSeries("ResultCrisp");
		XYSeries seriesUpper = new XYSeries("ResultUpper");
		for (double i = lower; i <= upper; i += step) {
			IT2DegreeOfMembership result = evaluate(i);
			seriesLower.add(i, result.getLower());
			seriesCrisp.add(i, result.getCrisp());
			seriesUpper.add(i, result.getUpper());
		}
		dataset.addSeries(seriesLower);
		dataset.addSeries(seriesCrisp);
		dataset.addSeries(seriesUpper);

		JFreeChart chart = ChartFactory.createXYLineChart(this.getName(),
				"Input", "Degree of Membership", dataset,
				PlotOrientation.VERTICAL, true, true, false);
		chart.setBackgroundPaint(Color.white);
		return chart;
	}

}
