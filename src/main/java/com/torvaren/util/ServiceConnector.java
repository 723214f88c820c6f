/*
 * Runs service requests by reflection. A request string is parsed into a class name, a method name
 * and arguments. The named class is created once and cached in actingObjects, and the matching
 * public method is invoked on that cached instance. performService sends XHandler-style "<...>"
 * requests and call-style signatures through askForService, then act, which calls
 * locateAndRegister and getMethod before invoking. The acting object, class and class name are
 * instance fields shared by all of these calls, so each act call retargets the connector;
 * getInstance hands out the connector constructed last.
 */
package com.torvaren.util;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class ServiceConnector {

	public static boolean debug = true;
	public static Logger log = Logger.getLogger("ServiceConnector");

	protected Object[] parameters;
	/**
	 * Hold the outcome and the method of the most recent act call; each call overwrites both, so
	 * they are not kept per request.
	 */
	protected Object result;
	protected Method method;

	// for general classes and methods
	protected Object actingObject;
	/**
	 * The default* fields keep what setDefaultServiceName was given, while actingObject and
	 * actingClass are replaced by every locateAndRegister that switches class.
	 */
	protected Object defaultActingObject;
	protected Class actingClass;
	protected Class defaultActingClass;
	/**
	 * Used when no class is named (constructor, askForService), and compared in performAction to
	 * decide whether the converter must be initialised first.
	 */
	protected String knowledgeConnectorClassName = "com.torvaren.cyc.KnowledgeService";
	protected String defaultServiceName;
	protected String packageName;
	protected String defaultPackageName;
	/**
	 * Name last passed to locateAndRegister; act(methodName, parameters) reuses it, and
	 * unregisterObject sets it to "" so the next lookup is not skipped.
	 */
	protected String actingClassName;

	/**
	 * Fallback class for signatures that have no class part before the method name.
	 */
	protected static String cycAccessClassName = "org.opencyc.api.CycAccess";
	/**
	 * Maps a fully qualified class name to the single instance used for it; as a Hashtable it
	 * rejects null keys and values.
	 */
	protected Hashtable actingObjects = new Hashtable();

	/**
	 * Created when the class loads; every constructor then replaces it with the new connector.
	 */
	protected static ServiceConnector instance = new ServiceConnector();

	public ServiceConnector() { // default
		instance = this;
	}

	/**
	 * Loads, creates and caches className, or the knowledge service class when className is null;
	 * any failure is logged and ends the JVM with System.exit(1).
	 */
	public ServiceConnector(String className) { // used to connect to common
												// services
		if (className == null)
			className = knowledgeConnectorClassName;
		log.info("ServiceConnector:" + "className=" + className + " actingClassName=" + actingClassName);
		try {
			locateAndRegister(className);
		} catch (Exception e) {
			log.error("ERROR:ServiceConnector:" + e);
			System.exit(1);
		}
		// Resets the acting object and class to this connector after registration, so packageName
		// comes from this connector's own package; act uses it to qualify bare class names.
		actingObject = this;
		actingClass = this.getClass();
		defaultServiceName = className;
		packageName = actingClass.getPackage().getName();
		instance = this;
	}

	/**
	 * Makes the object's class the default; its package qualifies dotless class names in
	 * getClassName and performAction. The object is not added to actingObjects, and a null object
	 * throws NullPointerException.
	 */
	public void setDefaultServiceName(Object object) {
		defaultActingObject = object;
		defaultActingClass = actingClass = object.getClass();
		defaultServiceName = actingClass.getName();
		defaultPackageName = packageName = actingClass.getPackage().getName();
	}

	public String getDefaultServiceName() {
		return defaultServiceName;
	}

	public static ServiceConnector getInstance() {
		if (instance == null)
			instance = new ServiceConnector();
		return instance;
	}

	/**
	 * Looks for an exact parameter-type match with Class.getMethod first. If there is none, it
	 * scans getMethods for the first method with the same name and arity whose declared types each
	 * accept the argument classes, so a String argument matches an Object parameter. Returns null
	 * when methodName is null or nothing matches.
	 */
	public Method getMethod(Class actingClass, String methodName, Class[] parameters) throws Exception {
		if (methodName == null)
			return null;
		try {
			this.method = actingClass.getMethod(methodName, parameters);
			if (this.method != null)
				return this.method;
		} catch (Exception e) {
			log.info(methodName + " method name is not in the " + actingClass + " e=" + e + " Looking for subclasses...");
		}
		Method[] methods = actingClass.getMethods();
		Method method = null;
		for (int i = 0; i < methods.length; i++) {
			if (methodName.equals(methods[i].getName())) {
				Class[] classes = methods[i].getParameterTypes();
				if (parameters.length == classes.length) {
					method = methods[i];
					for (int j = 0; (method != null) && (j < parameters.length); j++) {
						// The declared type is on the left, so a Number parameter accepts
						// Integer.class. A primitive int parameter never accepts Integer.class, so
						// methods with primitive parameters are found only by the exact lookup.
						if (!classes[j].isAssignableFrom(parameters[j])) {
							method = null;
						}
					}
					if (method != null)
						return method;
				}
			}
		}
		log.warn(methodName + " method is not found in the " + actingClass + " class and subclasses!?!");
		return null;
	}

	/**
	 * Targets the class registered by the previous call, so it must follow a call that registered
	 * one.
	 */
	public Object act(String methodName, Object[] parameters) {
		return act(actingClassName, methodName, parameters);
	}

	/**
	 * Registers or fetches className's instance, takes argument classes from the runtime class of
	 * each argument, resolves the method and invokes it. Failures are returned as a
	 * Stats.addAppList report String instead of being thrown, so callers get either the method's
	 * result or a status string.
	 */
	public Object act(String className, String methodName, Object[] parameters) {
		// A dotless name is qualified with packageName; with packageName com.torvaren.util,
		// "Stats" becomes "com.torvaren.util.Stats".
		if ((className != null) && (className.indexOf(".") < 0))
			className = packageName + "." + className;
		try {
			locateAndRegister(className);
		} catch (Exception ce) {
			String packageName = Parser.parseWithPatterns(className, "before,.");
			packageName += "." + Parser.parseWithPatterns(className, "after," + packageName + ".," + "before,.");
			String cause = Stats.addAppList("SC", className + "." + methodName, packageName + ".", ce);
			return cause;
		}
		Class[] classes = null;
		if (parameters != null) {
			classes = new Class[parameters.length];
			for (int i = 0; i < parameters.length; i++) {
				// Classes are taken before the string rewrite below, which replaces entries in
				// place, so the caller's array also sees the rewritten strings.
				classes[i] = parameters[i].getClass();
				if (parameters[i] instanceof String) {
					String parameter = (String) parameters[i];
					if (parameters[i] != null) {
						parameter = Stringer.replaceComa(parameter, false);
						parameters[i] = parameter;
					}
				}
			}
		}
		// Built before the lookup, so a null lookup and a lookup exception report the same method
		// name and first argument.
		String errorMsg = "ERROR:ServiceConnector.cannot find the method:actingClass=" + actingClass + " methodName=" + methodName;
		if ((parameters != null) && (parameters[0] != null))
			errorMsg += " first parameter=" + parameters[0];
		try {
			method = getMethod(actingClass, methodName, classes);
			if (method == null)
				return errorMsg;
		} catch (Exception e) {
			String cause = Stats.addAppList("ServiceConnector", errorMsg, DataService.commonPackageName, e);
			return cause;
		}
		try {
			// Runs on actingObject, the cached instance set by locateAndRegister. An exception
			// thrown inside the target method arrives wrapped in InvocationTargetException and is
			// reported through Stats.
			result = method.invoke(actingObject, parameters);
		} catch (Exception e) {
			String packageName = Parser.parseWithPatterns(className, "before,.");
			packageName += "." + Parser.parseWithPatterns(className, "after," + packageName + ".," + "before,.");
			String cause = Stats.addAppList("SC", className + "." + methodName, packageName + ".", e);
			return cause;
		}
		Class returnType = method.getReturnType();
		// Method.invoke returns null for void methods, and only that case becomes "OK"; a non-void
		// method that returned null passes its null through.
		if (returnType.toString().equals("void") && result == null)
			return "OK";
		return result;
	}

	/**
	 * Blank requests and those starting with "(" return null. A request wrapped in "<" and ">" is
	 * parsed into a Hashtable whose "service" and "action" entries pick the class and method, and
	 * the whole table is passed as the single argument. Any other request is treated as a call
	 * signature.
	 */
	public static String performService(String serviceRequest)
	{
		if ((serviceRequest == null) || serviceRequest.trim().equals("") || serviceRequest.startsWith("(")) {
			return null;
		}
		serviceRequest = serviceRequest.trim();
		ServiceConnector connector = getInstance();
		if (serviceRequest.startsWith("<") && serviceRequest.endsWith(">")) {
			Hashtable parameters = XHandler.parse(serviceRequest);
			String className = (String) parameters.get("service");
			String methodName = (String) parameters.get("action");
			Object[] objects = new Object[1];
			objects[0] = parameters;
			return (String) connector.askForService(className, methodName, objects);
		} else
			return connector.performAction(serviceRequest);
	}

	public String performAction(String signature) {
		Object o = performAction(signature, null);
		if (o == null)
			return null;
		return o.toString();
	}

	/**
	 * Takes the text before "(" and splits it at the dot found by Stringer.rindexOf, so
	 * "Stats.getAppDetails(x)" gives "Stats". That is then qualified with defaultPackageName, or
	 * else packageName. With no dot after the first character, the CycAccess class name is
	 * returned. unregisterObject uses this to turn a signature into a cache key.
	 */
	public String getClassName(String signature) {
		if (signature == null)
			return null;
		signature = signature.trim();
		if (signature == null)
			return null;
		int methodLength = signature.indexOf("(");
		String methodName = signature;
		if (methodLength > 0)
			methodName = signature.substring(0, methodLength);
		int methodStart = Stringer.rindexOf(methodName, ".");
		String className = cycAccessClassName;
		if (methodStart > 0) {
			className = methodName.substring(0, methodStart);
			methodName = methodName.substring(methodStart + 1);
			if (className.indexOf(".") < 0) {
				if (defaultPackageName != null)
					className = defaultPackageName + "." + className;
				else if (packageName != null)
					className = packageName + "." + className;
			}
		}
		return className;
	}

	/**
	 * Parses a signature such as Class.method(a, "b") into class, method and argument values, then
	 * calls askForService. An additionalParameter is placed ahead of the parsed arguments.
	 */
	public Object performAction(String signature, String additionalParameter) {
		if (signature == null)
			return null;
		signature = signature.trim();
		if (signature == null)
			return null;
		int methodLength = signature.indexOf("(");
		String methodName = signature;
		if (methodLength > 0)
			methodName = signature.substring(0, methodLength);
		int methodStart = Stringer.rindexOf(methodName, ".");
		String className = cycAccessClassName;
		if (methodStart > 0) {
			className = methodName.substring(0, methodStart);
			methodName = methodName.substring(methodStart + 1);
			if (className.indexOf(".") < 0)
				className = defaultPackageName + "." + className;
			else if (className.startsWith("."))
				className = className.substring(1);
		}
		int signatureEnd = Stringer.rindexOf(signature, ")");
		// Requires at least one character between "(" and ")": in m(x) they sit at 1 and 3, a gap
		// of 2. "m()" gives 1, and so does a signature without parentheses, and both take the
		// no-argument branch.
		if ((signatureEnd >= 0) && ((signatureEnd - methodLength) >= 2)) {
			String parameters = signature.substring(methodLength + 1, signatureEnd);
			log.info("SC.performAction:" + "className=" + className + " methodName=" + methodName + " parameters=" + parameters);
			// For the knowledge service and CycAccess classes, the converter's components are
			// initialised before any argument is converted; a failure returns an error string
			// without calling the service.
			if (className.equals(knowledgeConnectorClassName) || className.equals(cycAccessClassName)) {
				try {
					ObjectTypeConverter converter = (ObjectTypeConverter) Class.forName(knowledgeConnectorClassName).newInstance();
					converter = converter.getObjectTypeConverter();
					converter.initComponents();
				} catch (Exception e) {
					return "ERROR: e=" + e;
				}
			}
			String[] args = Stringer.split(",", parameters);
			if (additionalParameter != null) {
				String[] temp = new String[args.length + 1];
				temp[0] = additionalParameter;
				for (int i = 0; i < args.length; i++)
					temp[i + 1] = args[i];
				args = temp;
			}
			Object[] objects = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				args[i] = args[i].trim();
				String[] typeAndValue = null;
				// An argument that starts with "Cyc" and contains a space is read as "type value":
				// its first word becomes the type passed to convertObjectType, and the rest
				// becomes the value. Other arguments stay Strings.
				if (args[i].startsWith("Cyc") && (args[i].indexOf(" ") > 0)) {
					typeAndValue = Stringer.split(" ", args[i]);
					args[i] = args[i].substring(typeAndValue[0].length() + 1);
					args[i] = args[i].trim();
				}
				// Surrounding double quotes are stripped after any type prefix has been removed,
				// so CycType "x" yields the value x.
				if (args[i].startsWith("\"") && args[i].endsWith("\""))
					args[i] = args[i].substring(1, (args[i].length() - 1));
				if (typeAndValue != null) {
					try {
						ObjectTypeConverter converter = (ObjectTypeConverter) Class.forName(knowledgeConnectorClassName).newInstance();
						objects[i] = converter.convertObjectType(args[i], typeAndValue[0]);
					} catch (Exception e) {
						return "ERROR: arg=" + args[i] + " type=" + typeAndValue[0] + " e=" + e;
					}
				} else
					objects[i] = args[i];
			}
			Object result = askForService(className, methodName, objects);
			return result;
		} else
			return this.askForService(className, methodName, null);
	}

	/**
	 * A null methodName returns an error string, and a null class defaults to the knowledge
	 * service class. Non-empty responses are appended to the log through IOMaster.writeLog, and
	 * exceptions escaping act become a Stats report string.
	 */
	public Object askForService(String className, String methodName, Object[] parameters) {
		if (methodName == null)
			return "ERROR: no parameters provided asking for service";
		if (className == null)
			className = knowledgeConnectorClassName;

		Object response = null;
		try {
			response = act(className, methodName, parameters);
			String responseLog = null;
			if (response != null) {
				responseLog = response.toString();
				if (responseLog.length() > 0)
					IOMaster.writeLog("\n" + className + "." + methodName + ":" + responseLog);
			}
			return response;
		} catch (Exception e) {
			String packageName = Parser.parseWithPatterns(className, "before,.");
			packageName += "." + Parser.parseWithPatterns(className, "after," + packageName + ".," + "before,.");
			String cause = Stats.addAppList("SC", className + "." + methodName, packageName + ".", e);
			return cause;
		}
	}

	/**
	 * Skips the work when className is already the acting class. Otherwise it reuses the cached
	 * instance or creates one through the no-arg constructor and caches it. Class.forName and
	 * newInstance failures propagate, and in that case actingClassName is left unchanged.
	 */
	public void locateAndRegister(String className) throws Exception {
		if (!className.equals(actingClassName)) {
			if (actingObjects.get(className) == null) {
				Class newClass = Class.forName(className);
				actingObject = newClass.newInstance();
				actingClass = newClass;
				actingObjects.put(className, actingObject);
			} else {
				actingObject = actingObjects.get(className);
				actingClass = actingObject.getClass();
			}
		}
		actingClassName = className;
	}

	public static void unregister(String className) {
		ServiceConnector serviceConnector = getInstance();
		serviceConnector.unregisterObject(className);
	}

	/**
	 * Accepts a cached class name or a signature resolved by getClassName. After removal, the next
	 * use creates a fresh instance; actingObject keeps pointing at the old one until then.
	 */
	public void unregisterObject(String signature) {
		String className = actingObjects.containsKey(signature) ? signature : getClassName(signature);
		if (actingObjects.containsKey(className))
			actingObjects.remove(className);
		actingClassName = "";
	}

	/**
	 * Seeds the cache so locateAndRegister uses the given instance instead of constructing one; an
	 * existing entry is kept rather than replaced.
	 */
	public void registerObject(String className, Object object) {
		if (actingObjects.get(className) == null) {
			actingObjects.put(className, object);
		}
	}

	public static void main(String[] args) throws Exception {
		return;
	}

}
