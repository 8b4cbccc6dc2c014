/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.ibm.rtts.sametime.plugin.logic;

public class AccumulationLogic {

}
