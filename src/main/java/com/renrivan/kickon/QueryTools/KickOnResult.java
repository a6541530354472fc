package com.renrivan.kickon.QueryTools;

/**
 * Allows the returning of a KickOnResult, so we dont have to return a parse results
 *
 */
public class KickOnResult
{

    /**
     * Has no fields, so an instance carries no result data.
     */
    public KickOnResult()
    {

    }


}
