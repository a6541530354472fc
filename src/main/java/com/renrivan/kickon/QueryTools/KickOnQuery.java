package com.renrivan.kickon.QueryTools;

/**
 * The interface that all Kick On Queries must be adhering to, allows attaching of an
 * execution delegate
 */
public interface KickOnQuery
{
    //execution constants
    public static final int EXECUTE_COUNT = 1;                          //SYNC
    /**
     * The values are not contiguous; 9, 11, 13, 15, 17 and 19 are unused. Compare against the
     * named constants, not ranges.
     */
    public static final int EXECUTE_COUNT_IN_BACKGROUND = 2;            //ASYNC
    public static final int EXECUTE_FIND = 3;                           //SYNC
    public static final int EXECUTE_FIND_IN_BACKGROUND = 4;             //ASYNC
    public static final int EXECUTE_GET_FIRST = 5;                        //SYNC
    public static final int EXECUTE_GET_FIRST_IN_BACKGROUND = 6;          //ASYNC
    public static final int EXECUTE_GET_IN_BACKGROUND = 7;               //ASYNC
    public static final int EXECUTE_DELETE = 8;                        //SYNC
    public static final int EXECUTE_DELETE_IN_BACKGROUND = 10;           //ASYNC
    public static final int EXECUTE_FETCH = 12;                        //SYNC
    public static final int EXECUTE_FETCH_IN_BACKGROUND = 14;            //ASYNC
    public static final int EXECUTE_SAVE = 16;                         //SYNC
    public static final int EXECUTE_SAVE_IN_BACKGROUND = 18;             //ASYNC
    /**
     * BackgroundQueryQue turns the in-background save and delete into these before executing.
     */
    public static final int EXECUTE_SAVE_EVENTUALLY = 21;                //will queue an update to the parse object, whenever network access is available
    public static final int EXECUTE_DELETE_EVENTUALLY = 22;              //will queue a delete of the parse object, whenever network access is available
    public static final int EXECUTE_SIGN_UP_IN_BACKGROUND = 20;    //This is the only sign up in background query we will do




    /**
     * Runs the action given by getExecutionAction; callbacks fire only for the asynchronous ones.
     */
    public void executeQuery();

    public ParseExecutable getParseExecutable();
    public void setParseExecutable(ParseExecutable query);
    public Exception getException();
    public void setException(Exception exception);
    public boolean isComplete();
    public void setComplete(boolean isComplete);
    public int getExecutionAction();
    public void setExecutionAction(int executionType);
    public boolean isSuccessful();
    public void setSuccessful(boolean isSuccessful);
}
