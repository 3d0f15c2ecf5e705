package org.telnorix.clustering.examples;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

import org.telnorix.clustering.ClusterUtility;
import org.telnorix.clustering.VertexPoint3D;

public class Main {

	/**
	 * Example app printing the centroid and extent of a cluster inside a 100 x 100 grid
	 * and of a cluster split across the left/right border of a toroidal grid.
	 */
	public static void main(String[] args) {
		List<VertexPoint3D> inside = new ArrayList<VertexPoint3D>();
		inside.add(new VertexPoint3D(new Point3d(40, 50, 0)));
		inside.add(new VertexPoint3D(new Point3d(42, 53, 0)));
		inside.add(new VertexPoint3D(new Point3d(44, 47, 0)));
		System.out.println("Cluster inside the grid: " + ClusterUtility.calculateCentroid(inside, 5, 100, 100, true));

		List<VertexPoint3D> split = new ArrayList<VertexPoint3D>();
		split.add(new VertexPoint3D(new Point3d(1, 20, 0)));
		split.add(new VertexPoint3D(new Point3d(2, 21, 0)));
		split.add(new VertexPoint3D(new Point3d(98, 22, 0)));
		System.out.println("Cluster split across the border: " + ClusterUtility.calculateCentroid(split, 5, 100, 100, true));
	}
}
