/*
 * Bundles one Parse query, object or file with a single typed callback and turns an untyped result
 * and exception into a call on that callback. callCallBack checks blockCallBack first:
 * cancel(false) sets it, and the next dispatch is swallowed and clears it. Otherwise callBackType
 * picks a private helper that casts the result and substitutes a ParseException when the result
 * has the wrong type. The helper then calls done and ignores a NullPointerException; the save,
 * delete and sign-up helpers use only the exception.
 */
package com.renrivan.kickon.QueryTools;

import com.parse.CountCallback;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import java.util.List;

/**
 * Pairs one Parse query, object or file with at most one typed callback. callBackType picks
 * which callback callCallBack dispatches to.
 */
public class ParseExecutable {

    /**
     * NON marks an executable built without a callback; the switch in callCallBack has no case for
     * it, so dispatch does nothing.
     */
    public static final int NON = 0;
    public static final int PARSE_TYPE_PARSE_QUERY = 1;
    public static final int PARSE_TYPE_PARSE_OBJECT = 2;
    public static final int CALLBACK_TYPE_COUNT = 3;
    public static final int CALLBACK_TYPE_FIND = 4;
    public static final int CALLBACK_TYPE_GET = 5;
    public static final int CALLBACK_TYPE_SAVE = 6;
    public static final int CALLBACK_TYPE_DELETE = 7;
    public static final int CALLBACK_TYPE_SIGN_UP = 8;

    /**
     * Either PARSE_TYPE_PARSE_QUERY or PARSE_TYPE_PARSE_OBJECT; cancel only cancels a query when
     * this holds the query type.
     */
    int parseType;
    /**
     * Fixed by the constructor to NON or one CALLBACK_TYPE value, and only the callback field
     * matching it is assigned.
     */
    int callBackType;

    /**
     * One-shot flag: set by cancel(false) and cleared by the next callCallBack.
     */
    boolean blockCallBack;

    ParseQuery parseQuery;
    ParseObject parseObject;
    ParseFile parseFile;

    /**
     * PagingQuery forwards each fetched page to this callback directly, bypassing callCallBack and
     * blockCallBack.
     */
    protected FindCallback findCallback;
    GetCallback getCallback;
    SaveCallback saveCallback;
    DeleteCallback deleteCallback;
    SignUpCallback signUpCallback;
    CountCallback countCallback;

    public ParseExecutable(ParseQuery query) {
        parseQuery = query;
        parseType = PARSE_TYPE_PARSE_QUERY;
        callBackType = NON;
    }

    public ParseExecutable(ParseQuery query, CountCallback callback) {
        parseQuery = query;
        countCallback = callback;
        parseType = PARSE_TYPE_PARSE_QUERY;
        callBackType = CALLBACK_TYPE_COUNT;
    }

    public ParseExecutable(ParseQuery query, FindCallback callback) {
        parseQuery = query;
        findCallback = callback;
        parseType = PARSE_TYPE_PARSE_QUERY;
        callBackType = CALLBACK_TYPE_FIND;
    }

    public ParseExecutable(ParseQuery query, GetCallback callback) {
        parseQuery = query;
        getCallback = callback;
        parseType = PARSE_TYPE_PARSE_QUERY;
        callBackType = CALLBACK_TYPE_GET;
    }

    public ParseExecutable(ParseObject object) {
        parseObject = object;
        parseType = PARSE_TYPE_PARSE_OBJECT;
        callBackType = NON;
    }

    public ParseExecutable(ParseObject object, SaveCallback callback) {
        parseObject = object;
        saveCallback = callback;
        parseType = PARSE_TYPE_PARSE_OBJECT;
        callBackType = CALLBACK_TYPE_SAVE;
    }

    /**
     * Because parseType is the object type here, cancel sends nothing to the server for this
     * executable.
     */
    public ParseExecutable(ParseObject object, FindCallback callback) {
        parseObject = object;
        findCallback = callback;
        parseType = PARSE_TYPE_PARSE_OBJECT;
        callBackType = CALLBACK_TYPE_FIND;
    }

    public ParseExecutable(ParseObject object, DeleteCallback callback) {
        parseObject = object;
        deleteCallback = callback;
        parseType = PARSE_TYPE_PARSE_OBJECT;
        callBackType = CALLBACK_TYPE_DELETE;
    }

    public ParseExecutable(ParseObject object, SignUpCallback callback) {
        parseObject = object;
        signUpCallback = callback;
        parseType = PARSE_TYPE_PARSE_OBJECT;
        callBackType = CALLBACK_TYPE_SIGN_UP;
    }

    /**
     * The file is saved in place of parseObject by the save actions.
     */
    public ParseExecutable(ParseFile pFile, SaveCallback callback) {
        parseFile = pFile;
        saveCallback = callback;
        // Typed as an object executable with parseObject left null, so cancel never cancels
        // anything for a file.
        parseType = PARSE_TYPE_PARSE_OBJECT;
        callBackType = CALLBACK_TYPE_SAVE;
    }

    public int getCallBackType() {
        return callBackType;
    }

    public int getParseType() {
        return parseType;
    }

    /**
     * When blocked, exactly one call is swallowed; e.g. after cancel(false), the first call
     * returns without dispatching and the second dispatches normally.
     */
    public void callCallBack(Object result, Object exception) {

            if (blockCallBack) {
                blockCallBack = false;
            } else {
                switch (callBackType) {
                case ParseExecutable.CALLBACK_TYPE_COUNT:
                    callCountCallback(result, exception);
                    break;
                case ParseExecutable.CALLBACK_TYPE_FIND:
                    callFindCallback(result, exception);
                    break;
                case ParseExecutable.CALLBACK_TYPE_GET:
                    callGetCallback(result, exception);
                    break;
                case ParseExecutable.CALLBACK_TYPE_SAVE:
                    callSaveCallback(exception);
                    break;
                case ParseExecutable.CALLBACK_TYPE_DELETE:
                    callDeleteCallback(exception);
                    break;
                case ParseExecutable.CALLBACK_TYPE_SIGN_UP:
                    callSignUpCallback(exception);
                    break;
            }
        }
    }

    private void callCountCallback(Object result, Object exception) {
        Integer iResult = null;
        ParseException pException = null;
        // A null result passes through as null; any non-Integer result becomes null together with
        // a synthesized ParseException with code 0.
        if (result == null) {
            iResult = null;
        } else {
            if (result instanceof Integer) {
                iResult = (Integer) result;
            } else {
                pException = new ParseException(0, "unexpected result");
            }
        }

        // A ParseException argument overrides the synthesized one; e.g. result "x" with
        // ParseException e passes (null, e). Any other non-null exception object is dropped,
        // leaving the synthesized exception or null.
        if (exception == null && pException == null) {
            pException = null;
        } else {
            if (exception instanceof ParseException) {
                pException = (ParseException) exception;
            }
        }

        // Catches any NullPointerException, whether from a null countCallback or raised inside its
        // done.
        try {
            countCallback.done(iResult, pException);
        } catch (NullPointerException e) {
            // suppress problems caused by callback no longer available
        }

    }

    private void callFindCallback(Object result, Object exception) {
        List<ParseObject> myResult = null;
        ParseException pException = null;
        if (result == null) {
            myResult = null;
        } else {
            try {
                // Because of type erasure this cast only checks that result is a List; element
                // types go unchecked, so ClassCastException arises only for a non-List result.
                myResult = (List<ParseObject>) result;
            } catch (ClassCastException e) {
                pException = new ParseException(0, "unexpected result");
            }
        }

        if (exception == null && pException == null) {
            pException = null;
        } else {
            if (exception instanceof ParseException) {
                pException = (ParseException) exception;
            }
        }

        try {
            findCallback.done(myResult, pException);
        } catch (NullPointerException e) {
            // suppress problems caused by callback no longer available
        }

    }
    /**
     * Same conversion as the count helper, but requires a ParseObject result.
     */
    private void callGetCallback(Object result, Object exception) {
        ParseObject iResult = null;
        ParseException pException = null;
        if (result == null) {
            iResult = null;
        } else {
            if (result instanceof ParseObject) {
                iResult = (ParseObject) result;
            } else {
                pException = new ParseException(0, "unexpected result");
            }
        }

        if (exception == null && pException == null) {
            pException = null;
        } else {
            if (exception instanceof ParseException) {
                pException = (ParseException) exception;
            }
        }

        try {
            getCallback.done(iResult, pException);
        } catch (NullPointerException e) {
            // suppress problems caused by callback no longer available
        }

    }
    private void callSaveCallback(Object exception) {
        try {
            // A non-null exception that is not a ParseException calls no callback at all; none of
            // the save, delete or sign-up helpers ever receives the result.
            if (exception == null) {
                saveCallback.done(null);
            } else if (exception instanceof ParseException) {
                saveCallback.done((ParseException)exception);
            }
        } catch(NullPointerException e) {
            // suppress problems caused by callback no longer available
        }
    }
    private void callDeleteCallback(Object exception) {
        try {
            if (exception == null) {
                deleteCallback.done(null);
            } else if (exception instanceof ParseException) {
                deleteCallback.done((ParseException)exception);
            }
        } catch(NullPointerException e) {
            // suppress problems caused by callback no longer available
        }
    }
    private void callSignUpCallback(Object exception) {
        try {
            if (exception == null) {
                signUpCallback.done(null);
            } else if (exception instanceof ParseException) {
                signUpCallback.done((ParseException)exception);
            }
        } catch(NullPointerException e) {
            // suppress problems caused by callback no longer available
        }
    }


    /**
     * Stores the inverse of callCallBack, so cancel(false) arms blockCallBack and cancel(true)
     * clears it. Only query executables issue ParseQuery.cancel; object and file executables only
     * change the flag.
     */
    public void cancel(boolean callCallBack) {
        this.blockCallBack = !callCallBack;
        if (parseType == PARSE_TYPE_PARSE_QUERY) {
            try {
                parseQuery.cancel();
            } catch (NullPointerException e) {
                // suppress exception if query is no longer available
            }
        }
    }

}
