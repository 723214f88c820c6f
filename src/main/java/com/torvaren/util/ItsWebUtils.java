/*
 * Holds process-wide web settings in public static fields and gathers static helpers for
 * forwarding requests, login, IP checks, data sources and SQL data. Every member, including the
 * constructor, throws java.lang.Error as soon as it is entered, so none returns or has a side
 * effect. The fields have no initializers, so each keeps its Java default (null, false or 0) until
 * some other class assigns it. Because Error is unchecked, callers that only catch Exception will
 * not intercept it.
 */
package com.torvaren.util;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.ServletContext;

public class ItsWebUtils
{
	/**
	 * Null until some other class assigns it, so any use before that would fail with
	 * NullPointerException.
	 */
	public static Logger logger;
	/**
	 * Defaults to false. The debugLevel parameter of invokeService hides this field inside that
	 * method.
	 */
	public static boolean debugLevel; 
	public static String textareaStandard;
	/**
	 * Public and mutable, and the list and the map are shared by every caller in the JVM.
	 * Hashtable synchronizes each single call, but a check followed by a put is not atomic.
	 */
	public static List<String> ipList;
	public static Hashtable<String,Object> ipMap;
	/**
	 * Both limits default to 0, because nothing shown sets them.
	 */
	public static int nDefaultLimitRecords;
	public static int nMaxRecords;
	public static String submitButton;
	/**
	 * Throws Error, so no instance can be made; the static members are used through the class.
	 */
	public ItsWebUtils()
	{
		throw new Error("Unresolved compilation problems: \n\tThe import javax.servlet cannot be resolved\n\tThe import javax.servlet cannot be resolved\n\tThe import javax.servlet cannot be resolved\n\tThe import javax.servlet cannot be resolved\n\tThe import javax.servlet cannot be resolved\n\tThe import com.torvaren.actions cannot be resolved\n\tThe import com.torvaren.actions cannot be resolved\n\tThe import com.torvaren.actions cannot be resolved\n\tThe import com.torvaren.beans cannot be resolved\n\tThe import com.torvaren.service cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n\tReportAction cannot be resolved\n\tReportAction cannot be resolved\n\tReportAction cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tReportAction cannot be resolved to a variable\n\tReportAction cannot be resolved\n\tReportAction cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tReportAction cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n\tReportAction cannot be resolved\n\tItsAppInit cannot be resolved to a variable\n\tPortalService cannot be resolved to a type\n\tPortalService cannot be resolved to a type\n\tRequestDispatcher cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tRequestDispatcher cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tRequestDispatcher cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tReportAction cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n\tReportAction cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n\tReportAction cannot be resolved\n\tIdAndStringBean cannot be resolved to a type\n\tIdAndStringBean cannot be resolved to a type\n\tIdAndStringBean cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n\tServletContext cannot be resolved to a type\n\tServletContext cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tReportAction cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n\tReportAction cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n\tItsServlet cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n");
	}
//	forwarding through servlet
	public static void chooseForward(HttpServletRequest req, HttpServletResponse resp)
	throws Exception
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n");
	}
	/**
	 * The boolean parameter shares its name with the static field, so inside this method
	 * debugLevel means the argument and not ItsWebUtils.debugLevel.
	 */
	public static String invokeService(HttpServletRequest req, HttpServletResponse resp,String key, boolean debugLevel)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n\tReportAction cannot be resolved\n\tReportAction cannot be resolved\n\tReportAction cannot be resolved\n");
	}
	public static String storeAndPerform(HttpServletRequest req, HttpServletResponse resp)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n");
	}
	
	public static String[] setLogin(HttpServletRequest req, HttpServletResponse resp, String action)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n");
	}
	
	public static void changeDebug()
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * Takes no arguments and returns nothing, and its body throws Error, so calling it has no
	 * effect on debugLevel.
	 */
	public static void setDebugLevel()
	{
		throw new Error("Unresolved compilation problems: \n\tReportAction cannot be resolved to a variable\n\tReportAction cannot be resolved\n\tReportAction cannot be resolved\n");
	}
	public static String readTable(HttpServletRequest req, HttpServletResponse resp)
	throws Exception
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n");
	}
	/**
	 * Package-private, so only classes in com.torvaren.util can call it.
	 */
	static HashMap prepareKeys(HttpServletRequest req)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tReportAction cannot be resolved\n");
	}
	/**
	 * Takes a HashMap where getSelectedRequestKeys takes the request itself; both throw Error
	 * before any keys are selected.
	 */
	public static HashMap getSelectedMapKeys(HashMap req, String[] paramnames)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public static HashMap getSelectedRequestKeys(HttpServletRequest req, String[] paramnames)
	{
		throw new Error("Unresolved compilation problem: \n\tHttpServletRequest cannot be resolved to a type\n");
	}
	
	public static HashMap getRequestKeys(HttpServletRequest req)
	{
		throw new Error("Unresolved compilation problem: \n\tHttpServletRequest cannot be resolved to a type\n");
	}
	public static void actForPage(HttpServletRequest req, HttpServletResponse resp, String idPar, String service, String idParValue)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n\tReportAction cannot be resolved\n\tItsAppInit cannot be resolved to a variable\n\tPortalService cannot be resolved to a type\n\tPortalService cannot be resolved to a type\n\tRequestDispatcher cannot be resolved to a type\n");
	}
	
	/**
	 * The one-argument overload has no urlToGo, so the argument count alone decides which version
	 * runs.
	 */
	public static String getSecureStatusLink(HttpServletRequest req, String urlToGo)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n");
	}
	public static String getSecureStatusLink(HttpServletRequest req)
	{
		throw new Error("Unresolved compilation problem: \n\tHttpServletRequest cannot be resolved to a type\n");
	}
	public static String forwardToUrl(HttpServletRequest req,HttpServletResponse resp,String url)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tRequestDispatcher cannot be resolved to a type\n");
	}
	public static String forwardByCustomKey(HttpServletRequest req,HttpServletResponse resp, String jspCustomKey)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tRequestDispatcher cannot be resolved to a type\n");
	}
	public static String getCustomKey(HttpServletRequest req,String jspEntry)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tReportAction cannot be resolved\n");
	}
	public static String addAppNameToUrl(HttpServletRequest req,String urlToGo)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tReportAction cannot be resolved\n");
	}
	public static String getLoginImageDef(HttpServletRequest req)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tReportAction cannot be resolved\n");
	}
	/**
	 * The declared Exception forces callers to handle it, but the body throws Error, which a catch
	 * of Exception does not catch.
	 */
	public static void initDB()
	throws Exception
	{
		throw new Error("Unresolved compilation problems: \n\tIdAndStringBean cannot be resolved to a type\n\tIdAndStringBean cannot be resolved to a type\n\tIdAndStringBean cannot be resolved to a type\n");
	}
	public static String[] checkIp(HttpServletRequest req, HttpServletResponse resp)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n");
	}
	/**
	 * The three setDataSources overloads differ in the type of the first argument and in count.
	 * setDataSources(null, a, b) is ambiguous between the ServletContext and the String
	 * three-argument versions, so the null needs a cast.
	 */
	public static void setDataSources(ServletContext servletContext, String appName)
	{
		throw new Error("Unresolved compilation problem: \n\tServletContext cannot be resolved to a type\n");
	}
	public static void setDataSources(ServletContext servletContext, String appName, String custom)
	{
		throw new Error("Unresolved compilation problem: \n\tServletContext cannot be resolved to a type\n");
	}
	public static void setDataSources(String appName, String dbType, String custom)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String getWebInfLocation()
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String getCustomActionLinks(HttpServletRequest req)
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n");
	}
	public static String checkData(HttpServletRequest req, HttpServletResponse resp)
	 throws Exception
	 {
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tReportAction cannot be resolved\n");
	 }
	public static String getDataHtml(String arrayName, String asWhitespace)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * getSqlData has four overloads. The two that take five arguments differ only in the fourth
	 * parameter, String where versus HashMap valueList, so passing a null literal there needs a
	 * cast.
	 */
	public static String getSqlData(HttpServletRequest req, HttpServletResponse resp)
	throws Exception
	{
		throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n\tReportAction cannot be resolved\n");
	}
	public static String getSqlData(HttpServletRequest req, String objectList, String columnList, String selectColumnList, HashMap valueList)
	{
		throw new Error("Unresolved compilation problem: \n\tHttpServletRequest cannot be resolved to a type\n");
	}
//	for dynamical selects
	public static String getSqlData(String objectList, String columnList, String order, String where, String selectColumnList)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String getSqlData(String serviceCode, String objectList, String columnList, HashMap valueList, String selectColumnList)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public static String getSql(String objectList, String columnList, HashMap valueList, String order)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * Which getDataRecords overload runs depends on the argument count, four or three; both throw
	 * Error.
	 */
	public static List getDataRecords(String service, String stripBack, HashMap params, String pk)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public static List getDataRecords(String table, String fields,  String order)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * The three String[] parameters come first and in a fixed order, so swapping them still
	 * compiles.
	 */
	public static String editRecord(String[] entered,String[] svrec,String[] svrecu, String simpleTableName, Hashtable params, String id, String table)
	{
		throw new Error("Unresolved compilation problem: \n\tItsServlet cannot be resolved\n");
	}
	public static List<String> getListOfOptions(String getResultAsList)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	/**
	 * Takes items as List<String[]>, so each element is an array of column values, and an int for
	 * defaultBlock; the body throws Error before using either.
	 */
	public static String viewRecords(String table, String[] fields, String[] customIndexLabel, List<String[]> items, int defaultBlock, String mapIndexes)
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * Returns String[] rather than a single URL string; it throws Error when called.
	 */
	public static String[] getUrlWithQueryString(HttpServletRequest req)
	{
		throw new Error("Unresolved compilation problem: \n\tHttpServletRequest cannot be resolved to a type\n");
	}
}
