/*
 * Declares a clusterer that is given vertices, a minimal member count and a maximal member
 * distance; applyClustering builds clusters, which getLastResultList returns as lists of vertices.
 */
package org.telnorix.clustering;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Methods for spatial proximity clustering.
 * 
 *
 */

public interface SpatialProximityClusterer<V> {

	void setVertexPoints(Collection<V> vertices);
	
	void setMinimalNumberOfMembersForCluster(int minimalNumberOfMembersForCluster);
	
	void setMaximalDistanceOfClusterMembers(float maximalDistanceOfClusterMembers);
	
	void applyClustering();
	
	ArrayList<ArrayList<V>> getLastResultList();

	ArrayList<V> getClusterNeighbours(String clusterName);
}
