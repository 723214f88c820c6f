package com.torvaren.util;

/**
 * Element type of the input objects that DroolsMaster hands to its rules.
 */
public class DroolsDataValues {
}
