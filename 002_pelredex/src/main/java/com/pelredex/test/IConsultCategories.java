package com.pelredex.test;

/**
 * JUnit category (@Category) of the system tests that run the consult action of a CRUD.
 */
public interface IConsultCategories {

}
