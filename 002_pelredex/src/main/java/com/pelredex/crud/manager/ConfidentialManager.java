/*
 * Concrete manager with no members of its own; every query comes from BaseManager.
 */
package com.pelredex.crud.manager;

/**
 * Extends BaseManager without a type argument for the entity.
 */
public class ConfidentialManager extends BaseManager implements IBaseManager {

	
}
