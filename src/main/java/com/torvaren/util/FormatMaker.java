/*
 * Builds nothing: the constructor and every static method throw java.lang.Error as soon as they
 * are entered, so none returns a value or finishes a side effect. The methods fall into overload
 * groups for HTML options, tables, checkboxes and table selects, and each overload behaves the
 * same way. Error is unchecked, so the throws Exception clauses do not affect it, and callers that
 * only catch Exception will not stop it.
 */
package com.torvaren.util;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class FormatMaker
{
	/**
	 * Public and static, so any class may change it; the initializer sets false when the class
	 * loads, and that happens before any method is called.
	 */
	public static boolean debugLevel=false; 
	/**
	 * Throws Error, so no FormatMaker instance can be created; the static members are reached
	 * through the class itself.
	 */
	public FormatMaker()
	{
		throw new Error("Unresolved compilation problems: \n\tThe import com.torvaren.beans cannot be resolved\n\tIdAndStringBean cannot be resolved to a type\n\tIdAndStringBean cannot be resolved to a type\n\tIdAndStringBean cannot be resolved to a type\n\tIdAndStringBean cannot be resolved to a type\n\tIdAndStringBean cannot be resolved to a type\n\tIdAndStringBean cannot be resolved to a type\n\tcom.its.beans cannot be resolved to a type\n");
	}
	//some presentation tools
	public static String getHtmlOptions(String key, String option, List ls)
	{
		throw new Error("Unresolved compilation problems: \n\tIdAndStringBean cannot be resolved to a type\n\tIdAndStringBean cannot be resolved to a type\n\tIdAndStringBean cannot be resolved to a type\n\tIdAndStringBean cannot be resolved to a type\n");
	}
	public static String getHtmlOptions(String name, int key, int min, int max)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String getHtmlOptions(String key, String option, List ls, List ls2, String delimitation)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * Passing a null literal as the second argument is ambiguous between this overload and the one
	 * taking (String, List, List, List), so such a call needs a cast to pick one.
	 */
	public static String getHtmlOptions(String key, String option, List ls, List ls2)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String getHtmlOptions(String key, List ls, List ll, List options)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String getHtmlOptions(String name, List ls, List ll)
	{
		throw new Error("Unresolved compilation problems: \n\tIdAndStringBean cannot be resolved to a type\n\tIdAndStringBean cannot be resolved to a type\n");
	}
	
	
	/**
	 * The four-argument overload takes an int as its fourth argument and the three-argument ones
	 * take arrays, so the argument count and types decide which one runs.
	 */
	public static StringBuffer addExtendedTable(StringBuffer sb, int columns, String title, int expand)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static StringBuffer addExtendedTable(StringBuffer sb, int columns, String[] info)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static StringBuffer addExtendedTable(StringBuffer sb,int columns, String[] title,String[] content)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static StringBuffer addExtendedList(StringBuffer sb, List ls)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static StringBuffer addExtendedFieldList(StringBuffer sb, List ls, String title)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String getAlphabetExpandedTables(String[] letters, List all, String selectType)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * The extra String[] argument is the only difference from the three-argument overload, so
	 * adding or dropping it switches overloads.
	 */
	public static String getAlphabetExpandedTables(String[] letters, List all, String selectType, String[] checked)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * The declared Exception is checked, so callers must handle it even though the body throws
	 * Error instead.
	 */
	public static String reportRemoteAppStatus(String app,String remoteStatus, String remoteReason)
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String reportRemoteAppStatus(String app,String remoteStatus, String remoteReason, String trackingID)
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
//	tools for HTML safe output
	public static String toHTML(String ontology)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String getIllustratedContent(String column[])
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public static String getIllustratedHtml(String info)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String[] getImageNameAndText(String info)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String toHtmlBrackets(String info)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public static String getCheckboxHtml(String name, String listName, String isChecked, String styles)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * This overload returns String[], while the other two getDataTable overloads return String, so
	 * a change of arguments also changes the result type.
	 */
	public static String[] getDataTable(String tableName, List columns, List records, List tableCheckboxes, String classname, int selectedIndex, String where)
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public static String addNewItemHTML(List table, String name)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static List getListForDataTable(List instances, List columns)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String addTableControls(String id, String[] tab, String[] columns)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public static String getDataTable(List columns, List operationList, List selectedRecords)
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Calling getDataTable(list, null, null) is ambiguous between this overload and the (List,
	 * List, List) one, so the null arguments need casts.
	 */
	public static String getDataTable(List columns, Class classname, String condition)
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static List selectChildren(String parent,String parentId, String childField)
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n\tcom.its.beans cannot be resolved to a type\n");
	}
	
	public static String getSelectContentChildrenSQL(String parentTable,String parentIdValue,String field)
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public static String getContentHtml(String listName,String value,String isActive,String tableName, String showMode, String styles)
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public static String[] selectFromTables(String table, String field, HashMap map, String as)
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public static String[] selectFromTables(String table, String field, String as)
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public static String[] selectFromTable(String table, String field)
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String[] selectFromTable(String table, String field,String field2,String styles)
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * Here field comes before table, the reverse of the other selectFromTable overloads, so
	 * arguments written in the usual order go to the wrong parameters.
	 */
	public static String[] selectFromTable(String field,String table, HashMap map, String limitField, String orderBy, String as)
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * A null literal as the third argument matches both this overload and the HashMap one above,
	 * so the call must cast it.
	 */
	public static String[] selectFromTable(String table, String field,String field2,String limitField, String orderBy, String as)
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String testDisplayContent()
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static void testSelectFromTable(String[] args)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public static Hashtable testPar(Hashtable c)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * As the entry point it throws Error at once, so running this class from the command line ends
	 * with that Error.
	 */
	public static void main(String args[])
	throws Exception
	{
		throw new Error("Unresolved compilation problem: \n");
	}
}
