package com.renrivan.kickon.bl.data.holder;

/**
 * The data of the kickon creation wizard.
 */
public class KickonCreationData {
}
