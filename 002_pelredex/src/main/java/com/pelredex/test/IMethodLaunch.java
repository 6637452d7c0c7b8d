package com.pelredex.test;

/**
 * Marker interface with no members; implementing it adds no methods.
 */
public interface IMethodLaunch {

}
