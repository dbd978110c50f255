package com.cyvatro.sketchbook.dvart.category;

/**
 * One node of the service's category tree. The id is the category path, which is also what a
 * publish names as its category.
 */
public class Category
{
	// the category path
	private final String id;
	
	// the name shown to the user
	private final String name;
	
	// whether the category has subcategories
	private final boolean children;
	
	// constructor
	public Category(String id, String name, boolean hasChildren)
	{
		this.id = id;
		this.name = name;
		this.children = hasChildren;
	}
	
	public String getId()
	{
		return this.id;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public boolean hasChildren()
	{
		return this.children;
	}
}
