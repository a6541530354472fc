/*
 * Declares an empty helper class with no fields or methods.
 */
package com.renrivan.kickon.bl.network.util;

public class ConvesionHelper {
}
