package com.pelredex.test;

/**
 * JUnit category (@Category) of the system tests that run the delete action of a CRUD.
 */
public interface IDeleteCategories {

}
