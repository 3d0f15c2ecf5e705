package org.telnorix.clustering;

import javax.vecmath.Point3d;

/**
 * A vertex of a cluster, located at a point in space.
 * 
 *
 */

public class VertexPoint3D {

	public Point3d point;

	public VertexPoint3D(Point3d point) {
		this.point = point;
	}
}
