package org.telnorix.clustering;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Point3d;

/**
 * Class containing utility functions for clustering processing.
 * 
 *
 */

public class ClusterUtility {

	/**
	 * Mean and raw min/max of x and y; radii stay -1 unless toroidal. An empty list gives NaN
	 * means (float 0/0).
	 */
	public static CentroidWithMinMaxValues calculateCentroid(List<VertexPoint3D> vertexPoints, float maxDistanceOfClusterMembers, int gridWidth, int gridHeight, boolean toroidal) {
		
		float xCenter = 0;
		float yCenter = 0;
		float xMinValue = Float.MAX_VALUE;
		float xMaxValue = -Float.MAX_VALUE;
		float yMinValue = Float.MAX_VALUE;
		float yMaxValue = -Float.MAX_VALUE;
		ArrayList<Float> xPoints = new ArrayList<Float>();
		ArrayList<Float> yPoints = new ArrayList<Float>();
		
		for (int i=0; i < vertexPoints.size(); i++) {
			Point3d point = vertexPoints.get(i).point;
			xCenter += point.x;
			yCenter += point.y;
			
			if (point.x > xMaxValue) xMaxValue = (float) point.x;
			if (point.x < xMinValue) xMinValue = (float) point.x;
			if (point.y > yMaxValue) yMaxValue = (float) point.y;
			if (point.y < yMinValue) yMinValue = (float) point.y;
			
			if (toroidal) {
				xPoints.add((float) point.x);
				yPoints.add((float) point.y);
			}
		}
		float xMean = xCenter / vertexPoints.size();
		float yMean = yCenter / vertexPoints.size();
		float xRadius = -1;
		float yRadius = -1;
		boolean xSplitDetected = false;
		boolean ySplitDetected = false;
		boolean xMajorityOnLeft = false;
		boolean yMajorityOnTop = false;

		// in a toroidal world a cluster may be split across the grid borders; x and y values are analysed in separate sorted lists:
		if (toroidal) {
			Collections.sort(xPoints);
			Collections.sort(yPoints);
			
			float last = 0;
			float x1Sum = 0;
			int x1Members = 0;
			float x2Sum = 0;
			float xMaxValueInFirstPartOfSplitCluster = 0;
			float xMinValueInSecondPartOfSplitCluster = 0;
			for (int v=0; v< xPoints.size(); v++) {
				float current = xPoints.get(v);
				
				// Only the first gap wider than maxDistanceOfClusterMembers counts; v > 0 skips
				// the comparison with the initial 0.
				if (v > 0 && !xSplitDetected && current - last > maxDistanceOfClusterMembers) {
					// we found one gap of more than allowed for internal gaps within a cluster...: 
					x1Members = v;
					xSplitDetected = true;
					
					xMaxValueInFirstPartOfSplitCluster = last;
					xMinValueInSecondPartOfSplitCluster = current;
				}
				
				if (!xSplitDetected) {
					x1Sum += current;
				} else {
					x2Sum += current;
				}
				last = current;
			}
			
			// analyze both parts of a split cluster:
			if (xSplitDetected) {
				float x1Mean = x1Sum / x1Members;
				float x2Mean = x2Sum / (xPoints.size() - x1Members);
				
				// The larger part stays in place and the smaller part is shifted across the
				// border. Integer division sends ties to shifting the first part.
				if (x1Members > xPoints.size() / 2) {
					xMajorityOnLeft = true;
					x2Mean = x2Mean - gridWidth;
					xMinValueInSecondPartOfSplitCluster -= gridWidth;
				}
				else {
					x1Mean = x1Mean + gridWidth;
					xMaxValueInFirstPartOfSplitCluster += gridWidth;
				}
				
				// Example: gridWidth 100, x values 2, 3, 98 with max distance 10. The first part
				// has 2 members, so 98 becomes -2 and xMean = (2.5*2 - 2) / 3 = 1.
				xMean = ((x1Mean * x1Members) + (x2Mean * (xPoints.size()-x1Members))) / xPoints.size();
				// The inner edges of the gap now lie on opposite sides of the mean. In the example
				// the radius is max(3 - 1, 1 - (-2)) = 3.
				xRadius = Math.max(xMaxValueInFirstPartOfSplitCluster - xMean, xMean - xMinValueInSecondPartOfSplitCluster);
			}
			else {
				xRadius = Math.max(xMaxValue - xMean, xMean - xMinValue);
			}
			
			last = 0;
			float y1Sum = 0;
			int y1Members = 0;
			float y2Sum = 0;
			float yMaxValueInFirstPartOfSplitCluster = 0;
			float yMinValueInSecondPartOfSplitCluster = 0;
			for (int v=0; v< yPoints.size(); v++) {
				float current = yPoints.get(v);
				
				if (v > 0 && !ySplitDetected && current - last > maxDistanceOfClusterMembers) {
					//we've found a gap:
					y1Members = v;
					ySplitDetected = true;
					
					yMaxValueInFirstPartOfSplitCluster = last;
					yMinValueInSecondPartOfSplitCluster = current;
				}
				
				if (!ySplitDetected) {
					y1Sum += current;
				} else {
					y2Sum += current;
				}
				last = current;
			}
			
			if (ySplitDetected) {
				// calculate mean values for both parts:
				float y1Mean = y1Sum / y1Members;
				float y2Mean = y2Sum / (yPoints.size()-y1Members);
				
				if (y1Members > yPoints.size()/2) {
					// more members in the first (top) group: shift the second group above the top border
					yMajorityOnTop = true;
					y2Mean = y2Mean - gridHeight;
					yMinValueInSecondPartOfSplitCluster -= gridHeight;
				}
				else {
					// majority in the second (bottom) group: shift the first group below the bottom border
					y1Mean = y1Mean + gridHeight;
					yMaxValueInFirstPartOfSplitCluster += gridHeight;
				}
				// now calculate average between clones/part groups:
				yMean = ((y1Mean * y1Members) + (y2Mean * (yPoints.size()-y1Members))) / yPoints.size();
				yRadius = Math.max(yMaxValueInFirstPartOfSplitCluster - yMean, yMean - yMinValueInSecondPartOfSplitCluster);
			}
			else {
				yRadius = Math.max(yMaxValue - yMean, yMean - yMinValue);
			}
		}

		// The min/max values are the unshifted raw extremes, even for split clusters.
		return new CentroidWithMinMaxValues(new Point2D.Float(xMean, yMean), xMinValue, xMaxValue, yMinValue, yMaxValue, xRadius, yRadius, 
				xSplitDetected, xMajorityOnLeft, ySplitDetected, yMajorityOnTop);
	}
}
