/*
 * Holds a centroid point together with, for each axis, the minimum and maximum member coordinate,
 * a radius, a split flag and a majority-side flag. Every field is public and final and is set once
 * by the constructor, so an instance never changes after creation.
 */
package org.telnorix.clustering;

import java.awt.geom.Point2D;

/**
 * The centroid of a cluster with the extent of its members, as calculated by
 * {@link ClusterUtility#calculateCentroid}.
 * 
 *
 */

public class CentroidWithMinMaxValues {

	public final Point2D centroid;
	public final float xMinValue;
	public final float xMaxValue;
	public final float yMinValue;
	public final float yMaxValue;
	public final float xRadius;
	public final float yRadius;
	public final boolean xSplitDetected;
	public final boolean xMajorityOnLeft;
	public final boolean ySplitDetected;
	public final boolean yMajorityOnTop;

	/**
	 * Values are stored exactly as passed; nothing checks that a minimum is not above its maximum
	 * or ties the radii to the extent, so consistency rests with the caller.
	 */
	public CentroidWithMinMaxValues(Point2D centroid, float xMinValue, float xMaxValue, float yMinValue, float yMaxValue, float xRadius, float yRadius,
			boolean xSplitDetected, boolean xMajorityOnLeft, boolean ySplitDetected, boolean yMajorityOnTop) {
		this.centroid = centroid;
		this.xMinValue = xMinValue;
		this.xMaxValue = xMaxValue;
		this.yMinValue = yMinValue;
		this.yMaxValue = yMaxValue;
		this.xRadius = xRadius;
		this.yRadius = yRadius;
		this.xSplitDetected = xSplitDetected;
		this.xMajorityOnLeft = xMajorityOnLeft;
		this.ySplitDetected = ySplitDetected;
		this.yMajorityOnTop = yMajorityOnTop;
	}

	@Override
	public String toString() {
		// The centroid is dereferenced here, so a null centroid makes toString throw
		// NullPointerException.
		return "CentroidWithMinMaxValues [centroid=(" + centroid.getX() + ", " + centroid.getY() + "), xMinValue=" + xMinValue + ", xMaxValue=" + xMaxValue
				+ ", yMinValue=" + yMinValue + ", yMaxValue=" + yMaxValue + ", xRadius=" + xRadius + ", yRadius=" + yRadius
				+ ", xSplitDetected=" + xSplitDetected + ", xMajorityOnLeft=" + xMajorityOnLeft
				+ ", ySplitDetected=" + ySplitDetected + ", yMajorityOnTop=" + yMajorityOnTop + "]";
	}
}
