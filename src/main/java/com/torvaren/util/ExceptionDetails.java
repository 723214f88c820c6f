package com.torvaren.util;

/**
 * Exception carrying a code and the class, method and hint of where it arose.
 *
 */
public class ExceptionDetails extends Exception {
    /**
     * Both constructors overwrite these defaults, so a null argument passed in is what the getters
     * return.
     */
    private int code = -1;
    private String className = "";
    private String methodName = "";
    private String debugHint = "";
    /**
     * Types of Exceptions that are likely encountered. Can be referred from ExceptionDetails.X
     */
    public static int DATA_SOURCE_EXCEPTION = -1;
    /**
     * Codes are negative and distinct, but the constructors store any int without checking it
     * against this list.
     */
    public static int CONNECTION_EXCEPTION = -2;
    public static int SQL_EXCEPTION = -3;
    public static int OTHER_EXCEPTION = -4;
    /**
     * Creates a new instance of this exception.
     *
     * @param code        numeric code of the cause, eg <strong>DATA_SOURCE_EXCEPTION</strong>
     * @param message     the error message falling into an exception
     * @param className   the class name that triggered the exception
     * @param methodName  the name of the method where the exception occured
     * @param debugHint   hint from the calling method that led to the exception ; should be brief
     */
    public ExceptionDetails(int code, String message, String className, String methodName, String debugHint) {
        super(message);
        this.code = code;
        this.className = className;
        this.methodName = methodName;
        this.debugHint = debugHint;
    }
    /**
     * Creates a new instance of this exception wrapping the actual exception.
     *
     * @param code        numeric code of the cause, eg <strong>DATA_SOURCE_EXCEPTION</strong>
     * @param message     the error message falling into an exception
     * @param className   the class name that triggered the exception
     * @param methodName  the name of the method where the exception occured
     * @param debugHint   hint from the calling method that led to the exception ; should be brief
     * @param e           the actual exception that is wrapped up by this exception
     */
    public ExceptionDetails(int code, String message, String className, String methodName, String debugHint, Exception e) {
        // The wrapped exception becomes the cause, so getCause() returns it and stack traces
        // include it.
        super(message, e);
        this.code = code;
        this.className = className;
        this.methodName = methodName;
        this.debugHint = debugHint;
    }
    public String getClassName() {
        return className;
    }
    /**
     * Returns the code exactly as passed in, which may be a value other than these constants.
     */
    public int getCode() {
        return code;
    }
    public String getDebugHint() {
        return debugHint;
    }
    public String getMethodName() {
        return methodName;
    }
}
