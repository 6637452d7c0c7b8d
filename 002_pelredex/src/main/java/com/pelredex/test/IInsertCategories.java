package com.pelredex.test;

/**
 * JUnit category (@Category) of the system tests that run the insert action of a CRUD.
 */
public interface IInsertCategories {

}
