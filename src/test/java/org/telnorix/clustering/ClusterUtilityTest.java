/*
 * Checks ClusterUtility.calculateCentroid on small sets of points in the z=0 plane, with and
 * without wrap-around at the edges. With wrapping, points split across opposite borders are taken
 * as one cluster. The centroid, min and max values, radii and split flags are then checked. The
 * asserts show that each radius is the largest distance from the centroid along its axis.
 */
package org.telnorix.clustering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

public class ClusterUtilityTest {

	/**
	 * Tolerance for the float results, such as thirds.
	 */
	private static final float DELTA = 1e-4f;

	/** Points from pairs of coordinates. */
	private static List<VertexPoint3D> points(double... coordinates) {
		List<VertexPoint3D> points = new ArrayList<VertexPoint3D>();
		// Pairs become x and y with z 0; an odd count throws ArrayIndexOutOfBoundsException on the
		// last pair.
		for (int i = 0; i < coordinates.length; i += 2) {
			points.add(new VertexPoint3D(new Point3d(coordinates[i], coordinates[i + 1], 0)));
		}
		return points;
	}

	private static CentroidWithMinMaxValues centroid(boolean toroidal, double... coordinates) {
		// The same 5, 100 and 100 are passed in every test; only the points and the wrap flag
		// change.
		return ClusterUtility.calculateCentroid(points(coordinates), 5, 100, 100, toroidal);
	}

	@Test
	public void calculatesAClusterInsideTheGrid() {
		// The means are (10+12+14)/3 = 12 and (20+23+26)/3 = 23; the farthest points lie 2 and 3
		// away.
		CentroidWithMinMaxValues c = centroid(true, 10, 20, 12, 23, 14, 26);
		assertEquals(12, c.centroid.getX(), DELTA);
		assertEquals(23, c.centroid.getY(), DELTA);
		assertEquals(10, c.xMinValue, DELTA);
		assertEquals(14, c.xMaxValue, DELTA);
		assertEquals(20, c.yMinValue, DELTA);
		assertEquals(26, c.yMaxValue, DELTA);
		assertEquals(2, c.xRadius, DELTA);
		assertEquals(3, c.yRadius, DELTA);
		assertFalse(c.xSplitDetected);
		assertFalse(c.ySplitDetected);
	}

	@Test
	public void joinsAClusterSplitAcrossTheLeftAndRightBorder() {
		// majority on the left: 98 stands for -2
		CentroidWithMinMaxValues left = centroid(true, 1, 50, 2, 50, 98, 50);
		assertTrue(left.xSplitDetected);
		assertTrue(left.xMajorityOnLeft);
		// With -2, 1 and 2 the mean is 1/3, and the farthest point, -2, lies 7/3 away.
		assertEquals(1 / 3f, left.centroid.getX(), DELTA);
		assertEquals(7 / 3f, left.xRadius, DELTA);
		assertFalse(left.ySplitDetected);

		// majority on the right: 1 stands for 101
		CentroidWithMinMaxValues right = centroid(true, 1, 50, 97, 50, 98, 50);
		assertTrue(right.xSplitDetected);
		assertFalse(right.xMajorityOnLeft);
		// 101, 97 and 98 give 296/3; 101 lies 7/3 above it.
		assertEquals(296 / 3f, right.centroid.getX(), DELTA);
		assertEquals(7 / 3f, right.xRadius, DELTA);

		// the gap right after a point at 0 splits the cluster too: 0 stands for 100
		CentroidWithMinMaxValues zero = centroid(true, 0, 50, 97, 50, 98, 50);
		assertTrue(zero.xSplitDetected);
		// 100, 97 and 98 give 295/3; 100 lies 5/3 above it and 97 only 4/3 below.
		assertEquals(295 / 3f, zero.centroid.getX(), DELTA);
		assertEquals(5 / 3f, zero.xRadius, DELTA);
	}

	@Test
	public void joinsAClusterSplitAcrossTheTopAndBottomBorder() {
		// The same three cases as above, with the points spread along y at x = 50.
		CentroidWithMinMaxValues top = centroid(true, 50, 1, 50, 2, 50, 98);
		assertTrue(top.ySplitDetected);
		assertTrue(top.yMajorityOnTop);
		assertEquals(1 / 3f, top.centroid.getY(), DELTA);
		assertEquals(7 / 3f, top.yRadius, DELTA);
		assertFalse(top.xSplitDetected);

		CentroidWithMinMaxValues bottom = centroid(true, 50, 1, 50, 97, 50, 98);
		assertTrue(bottom.ySplitDetected);
		assertFalse(bottom.yMajorityOnTop);
		assertEquals(296 / 3f, bottom.centroid.getY(), DELTA);
		assertEquals(7 / 3f, bottom.yRadius, DELTA);

		CentroidWithMinMaxValues zero = centroid(true, 50, 0, 50, 97, 50, 98);
		assertTrue(zero.ySplitDetected);
		assertEquals(295 / 3f, zero.centroid.getY(), DELTA);
		assertEquals(5 / 3f, zero.yRadius, DELTA);
	}

	@Test
	public void takesThePointsAsGivenOnAPlainGrid() {
		CentroidWithMinMaxValues c = centroid(false, 1, 1, 2, 2, 98, 98);
		// Without wrapping, 1, 2 and 98 give (1+2+98)/3 = 101/3, and the radius stays at -1.
		assertEquals(101 / 3f, c.centroid.getX(), DELTA);
		assertEquals(101 / 3f, c.centroid.getY(), DELTA);
		assertEquals(1, c.xMinValue, DELTA);
		assertEquals(98, c.yMaxValue, DELTA);
		assertFalse(c.xSplitDetected);
		assertEquals(-1, c.xRadius, DELTA);
	}
}
