package com.renrivan.kickon.QueryTools;

/**
 *
 * Callback for the paging query.
 *
 */
public class PagingCallBack
{

}
