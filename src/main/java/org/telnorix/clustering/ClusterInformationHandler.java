package org.telnorix.clustering;

import java.util.ArrayList;

/**
 * A handler providing information about clusters.
 * 
 *
 */

public interface ClusterInformationHandler<V> {

	/**
	 * Returns the information about the given list of vertices/nodes as a 
	 * String.
	 * 
	 * @param members members of the cluster
	 * @return String containing information about the cluster
	 */
	String getClusterStatsAsString(ArrayList<V> members);
}
