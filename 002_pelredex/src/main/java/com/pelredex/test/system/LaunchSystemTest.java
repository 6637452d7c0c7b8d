/*
 * Empty abstract base whose subclasses' test methods run in name order.
 */
package com.pelredex.test.system;

import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public abstract class LaunchSystemTest {

}
