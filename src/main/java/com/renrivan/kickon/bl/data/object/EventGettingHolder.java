/*
 * Declares an empty class with no state or behaviour of its own.
 */
package com.renrivan.kickon.bl.data.object;

public class EventGettingHolder {
}
