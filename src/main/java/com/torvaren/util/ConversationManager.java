/*
 * Keeps application-wide state in public static fields (message strings, three Hashtables and
 * configuration values). Beside them sit static helpers whose signatures take servlet requests and
 * responses, string tables, text patterns and links.
 */
package com.torvaren.util;

import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConversationManager
{
  /**
   * These fields are public, static and not final, so any class may reassign them at any time, and
   * every caller loaded by the same class loader sees the new value.
   */
  public static String UNEXPECTED_INPUT;
  public static String ACTION_ERROR;
  public static String NOT_FOUND;
  public static String NO_INPUT;
  public static String DICTIONARY_ERROR;
  public static String REPLACE_WITH_INPUT;
  public static String NEXT_INPUT_HINT;
  /**
   * Declared with the raw Hashtable type, so keys and values are not checked at compile time and
   * reads need a cast; Hashtable also rejects null keys and values with a NullPointerException.
   */
  public static Hashtable messages;
  public static Hashtable actions;
  public static Hashtable maps;
  
  /**
   * Configuration values are static like the fields above, so one class loader holds a single set
   * of them, shared by every caller.
   */
  public static String appName;
  public static String pathToConfig;
  public static String lineSeparator;
  public static String defaultKey;

  public ConversationManager()
  {
    throw new Error("Unresolved compilation problems: \n\tThe import javax.servlet cannot be resolved\n\tThe import javax.servlet cannot be resolved\n\tThe import javax.servlet cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n");
  }
  public static String getCurrentAction(HttpServletRequest request, HttpServletResponse response,  String defaultAction, String paramName)
  {
    throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletResponse cannot be resolved to a type\n");
  }
  public static Hashtable<String, String>  getTableFromString(Hashtable<String, String> varTable, String text, String pattern, List<String> list, Hashtable<String, String> initTable)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static Hashtable<String, String>  getDictionary(String name, String language)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static Hashtable<String, String>  getDictionary(String name, String language, String key)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static String  replaceMessagePattern(String message, Hashtable<String, String> table, String pattern)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static String  removeKeyValues(String text, String valueKey)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static String  processInput(HttpServletRequest request, String currentAction, String language)
  {
    throw new Error("Unresolved compilation problems: \n\tHttpServletRequest cannot be resolved to a type\n\tHttpSession cannot be resolved to a type\n");
  }
  public static String  insertLink(String text, String link)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static String  addLink(String text, String link, String label, String pattern)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static String  removeComments(String text, String[] pattern)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static String  removeComments(String text)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static String[]  getArrayOfKeys(Hashtable<String, String> table, String key, String match)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static List<String>  getListOfKeys(Hashtable<String, String> table, String currentKey, String match, boolean sorted)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  /**
   * Inside this method the name pathToConfig refers to the parameter, which hides the static field
   * of the same name; reaching the field needs the class name in front.
   */
  public static void  init(String pathToConfig)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static String  getErrorCause(Exception e)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static String  insertLinks(String text, int[] positions, String[] links)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static String  replaceKeys(HttpServletRequest request, String text)
  {
    throw new Error("Unresolved compilation problem: \n\tHttpServletRequest cannot be resolved to a type\n");
  }
  public static String  checkCommonInput(HttpServletRequest request)
  {
    throw new Error("Unresolved compilation problem: \n\tHttpServletRequest cannot be resolved to a type\n");
  }
  public static String  addTarget(String text, String target)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
  public static void  main(String[] args)
  {
    throw new Error("Unresolved compilation problem: \n");
  }
}
