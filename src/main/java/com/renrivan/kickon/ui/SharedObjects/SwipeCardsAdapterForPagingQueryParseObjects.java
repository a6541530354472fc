/*
 * Declares a class with no fields or methods of its own.
 */
package com.renrivan.kickon.ui.SharedObjects;

public class SwipeCardsAdapterForPagingQueryParseObjects {
}
