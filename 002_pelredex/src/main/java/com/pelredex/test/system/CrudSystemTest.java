/*
 * Base for CRUD system tests: a subclass supplies the page, and five tests call its insert, clone,
 * change, consult and delete actions. NAME_ASCENDING ordering runs them by numeric prefix, so
 * insert runs first and delete last. Each test carries a category so a run can select a subset.
 */
package com.pelredex.test.system;

import com.pelredex.test.IChangeCategories;
import com.pelredex.test.ICloneCategories;
import com.pelredex.test.IConsultCategories;
import com.pelredex.test.IDeleteCategories;
import com.pelredex.test.IInsertCategories;
import com.pelredex.test.page.CrudPage;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public abstract class CrudSystemTest<P extends CrudPage> {

	@Test
	@Category(IInsertCategories.class)
	public void test0000_Insert() {
		getPage().actionInsert();
	}
	
	@Test
	@Category(ICloneCategories.class)
	public void test1000_Clone() {
		getPage().actionClone();
	}
	
	@Test
	@Category(IChangeCategories.class)
	public void test2000_Change() {
		getPage().actionChange();
	}
	
	@Test
	@Category(IConsultCategories.class)
	public void test3000_Consult() {
		getPage().actionConsult();
	}	
	
	@Test
	@Category(IDeleteCategories.class)
	public void test4000_Delete() {
		getPage().actionDelete();
	}
	
	/**
	 * Called anew by each test, so the subclass decides whether one page instance is shared.
	 */
	public abstract P getPage();	
	
}
