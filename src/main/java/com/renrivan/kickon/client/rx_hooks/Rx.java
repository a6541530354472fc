/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.renrivan.kickon.client.rx_hooks;

public class Rx {
}
