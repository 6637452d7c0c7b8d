package com.pelredex.test;

/**
 * JUnit category (@Category) of the system tests that run the change action of a CRUD.
 */
public interface IChangeCategories {

}
