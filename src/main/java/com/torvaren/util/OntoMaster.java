/*
 * Has the doGet, doPost, getServletInfo and init(ServletConfig) signatures of a servlet, plus
 * static XSD-to-OWL and OWL-fixing helpers, but every method and the constructor throw
 * java.lang.Error as soon as they are entered. The three public static String fields have no
 * initializers and stay null unless another class sets them.
 */
package com.torvaren.util;

import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

public class OntoMaster
{
	public static String urlToXsd2OwlTranslator;
	public static String pathToDeploy;
	public static String redeferPath;
	/**
	 * Starts as null and is private, so only code in this class could replace it.
	 */
	private static URIResolver resolver = null;
	/**
	 * An instance field with no initializer, so it holds 0 on each new instance.
	 */
	private int MAX_INPUT_LENGTH;
	public OntoMaster() 
	{
		throw new Error("Unresolved compilation problems: \n\tThe import javax.servlet cannot be resolved\n\tThe import javax.servlet cannot be resolved\n\tThe import javax.servlet cannot be resolved\n\tThe import javax.servlet cannot be resolved\n\tThe import javax.servlet cannot be resolved\n\tThe import com.torvaren.actions cannot be resolved\n\tHttpServlet cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpServlet cannot be resolved to a type\n\tServletConfig cannot be resolved to a type\n\tServletException cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n");
	}
	/**
      * Process GET method request
      */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n");
	} 
	/** 
      * Process POST method request
      */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n");
	}
	/** 
      * Returns servlet info
      */
	public String getServletInfo() 
		{
		throw new Error("Unresolved compilation problem: \n\tHttpServlet cannot be resolved to a type\n");
	}
	/** 
      * Servlet initialization 
      */ 
	public void init(ServletConfig config) 
			throws ServletException 
			{
		throw new Error("Unresolved compilation problems: \n\tServletConfig cannot be resolved to a type\n\tServletException cannot be resolved to a type\n");
	}
	/** 
	      * Determine behavior by parameters passed	      
	      */ 
	public static String owl(HttpServletRequest request, HttpServletResponse response, String path)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n");
	}
	/**
	 * Takes the same request, response and path arguments as owl and throws Error before using
	 * them.
	 */
	public static String xsd2owlForward(HttpServletRequest request, HttpServletResponse response, String path)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n");
	}
//	for service
	public static String xsd2owl(HttpServletRequest request, HttpServletResponse response)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n");
	}
	public static String xsdFiles2owl(String path) 
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * The String overload of xsd2owl needs no request or response, so it can be called from code
	 * outside a servlet; the HttpServletRequest overload above is picked only when two arguments
	 * are passed.
	 */
	public static String xsd2owl(String path)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static void fixOwlFiles(String path) 
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * Takes separate input and output paths, unlike fixOwlFiles, which takes one path and returns
	 * nothing.
	 */
	public static String fixOwl(String inpath, String outpath)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * Declares both Exception and TransformerException, which is redundant because
	 * TransformerException is a checked Exception, and the body throws Error in any case.
	 */
	public static void main(String[] args) 
	throws Exception, TransformerException 
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static void testFixOwl()
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * Called from nothing shown, so it runs only when something invokes it directly, and it then
	 * throws Error.
	 */
	public static void testXsd2owl()
	throws Exception, TransformerException
	{
		throw new Error("Unresolved compilation problem: \n");
	}
}
