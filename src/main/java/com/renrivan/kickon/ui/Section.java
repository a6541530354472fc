package com.renrivan.kickon.ui;

/**
 * Section of the app a navigation leads to. Passed along by NavigationController.navigateTo.
 */
public enum Section {
    NONE
}
