package com.pelredex.test;

/**
 * JUnit category (@Category) of the system tests that run the clone action of a CRUD.
 */
public interface ICloneCategories {

}
