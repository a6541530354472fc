/*
 * Declares an empty public class ParseC with no fields, methods or constructors.
 */
package com.renrivan.kickon.common;

public class ParseC {
}
