package org.ixdevio.it2fls.random;

/**
 * Mersenne Twister random number generator used for the bootstrap sampling of
 * the MF-IA interval preparation; hands on to the Commons Math implementation.
 */
@SuppressWarnings("serial")
public class MersenneTwister extends org.apache.commons.math3.random.MersenneTwister {
}
