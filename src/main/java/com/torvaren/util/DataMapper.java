/*
 * Pairs a service name with one flat string map and a table of named string maps. Its constructors
 * start from nothing, from a given map or from a servlet request, and its methods cover getters,
 * putters and string-array lookups of parameters.
 */
package com.torvaren.util;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

import javax.servlet.http.HttpServletRequest;

public class DataMapper {

  private String serviceName;
  /**
   * map is the single key-value map; maps holds further maps under a map name, the shape that
   * getMaps and setMaps exchange.
   */
  private HashMap<String, String> map;
  private HashMap<String, HashMap<String, String>> maps;

  // Logger
  static public Logger logger;


  public DataMapper () {
    throw new Error("Unresolved compilation problems: \n\tThe import javax.servlet cannot be resolved\n\tThe import com.torvaren.actions cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n");
  }
  public DataMapper (HashMap<String, String> map) {
    throw new Error("Unresolved compilation problems: \n\tThe import javax.servlet cannot be resolved\n\tThe import com.torvaren.actions cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n");
  }
  public String  getServiceName() {
    throw new Error("Unresolved compilation problem: \n");
  }
  public HashMap<String, String>  getMaps(String mapName) {
    throw new Error("Unresolved compilation problem: \n");
  }
  public void  setMaps(String mapName, HashMap<String, String> map) {
    throw new Error("Unresolved compilation problem: \n");
  }
  public DataMapper (HttpServletRequest request) {
    throw new Error("Unresolved compilation problems: \n\tThe import javax.servlet cannot be resolved\n\tThe import com.torvaren.actions cannot be resolved\n\tHttpServletRequest cannot be resolved to a type\n\tHttpServletRequest cannot be resolved to a type\n");
  }
  public HashMap<String, String>  get() {
    throw new Error("Unresolved compilation problem: \n");
  }
  public void  put(HashMap<String, String> map) {
    throw new Error("Unresolved compilation problem: \n");
  }
  public String  get(String key) {
    throw new Error("Unresolved compilation problem: \n");
  }
  public void  put(String key, String value) {
    throw new Error("Unresolved compilation problem: \n");
  }
  public String[]  getArrayOfParameters(String key) {
    throw new Error("Unresolved compilation problem: \n");
  }
  public String[]  getArrayOfParameters(String prefix, String suffix, HashMap<String, String> list) {
    throw new Error("Unresolved compilation problem: \n");
  }
  public String[]  getArrayOfParameters(String[] args, HashMap<String, String> map) {
    throw new Error("Unresolved compilation problem: \n");
  }
  /**
   * Takes a Hashtable while the rest of the class uses HashMap; since HashMap is not a Hashtable,
   * a caller holding a HashMap must copy it into a Hashtable first.
   */
  public void  setRequestParameters(HttpServletRequest request, String prefix, List<String> list, Hashtable<String, String> map) {
    throw new Error("Unresolved compilation problem: \n\tHttpServletRequest cannot be resolved to a type\n");
  }
  public void  testSetRequestParameters() {
    throw new Error("Unresolved compilation problem: \n");
  }

  public static void  main(String[] args) throws Exception {
    throw new Error("Unresolved compilation problem: \n");
  }
}
