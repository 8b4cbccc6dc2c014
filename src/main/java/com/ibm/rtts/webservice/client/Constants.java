/*
 * String constants: three service names that key the invoker lookup, plus the name of the general
 * translation domain.
 */
package com.ibm.rtts.webservice.client;

public class Constants {
  public static final String SERVICE_RTTS = "com.ibm.rtts.sametime.plugin.RTTS";
  public static final String SERVICE_BABELFISH = "com.ibm.rtts.sametime.plugin.BabelFish";
  public static final String SERVICE_WTS = "com.ibm.rtts.sametime.plugin.WTS";
  public static final String DOMAIN_NAME_GENERAL = "general";
}
