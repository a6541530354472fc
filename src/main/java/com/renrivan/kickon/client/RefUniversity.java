package com.renrivan.kickon.client;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Registered with Parse under KORefUniversity. It defines no accessors, so values are read through
 * the generic ParseObject getters.
 */
@ParseClassName("KORefUniversity")
public class RefUniversity extends ParseObject {
}
