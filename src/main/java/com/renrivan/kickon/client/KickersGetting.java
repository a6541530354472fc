/*
 * Deprecated class with no fields or methods.
 */
package com.renrivan.kickon.client;

@Deprecated
public class KickersGetting {

}
