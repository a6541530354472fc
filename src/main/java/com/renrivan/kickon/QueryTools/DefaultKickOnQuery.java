/*
 * Runs one Parse operation, chosen by an integer action code, against the query, object or file
 * held in a ParseExecutable. executeQuery switches on the code and calls a private method that
 * first checks the executable's parseType. That method either calls the blocking Parse method,
 * keeping any ParseException in exception, or rebuilds a wrapper callback through a
 * setM...Callback method and hands it to the matching in-background or eventually call. Each
 * wrapper forwards the Parse result to the callback stored on the ParseExecutable, so subclasses
 * change what happens on completion by overriding those setters. Null fields inside the try blocks
 * are caught as NullPointerException, turning the action into a no-op.
 */
package com.renrivan.kickon.QueryTools;

import com.renrivan.kickon.client._User;
import com.parse.CountCallback;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import java.util.List;

/**
 * Default Kick On Query action in case of overwritten actions these should happen
 *
 */
public class DefaultKickOnQuery implements KickOnQuery
{
    /**
     * Must be non-null before executeQuery: every execution method reads its parseType outside any
     * catch.
     */
    protected ParseExecutable parseExecutable;
    /**
     * Starts null and changes only through setResult.
     */
    protected KickOnResult result;

    /**
     * Holds the ParseException from the last synchronous action that failed. Asynchronous actions
     * report errors only to their callbacks and never write it, and a later successful run does
     * not reset it.
     */
    protected Exception exception;
    /**
     * One of the KickOnQuery EXECUTE_ constants, chosen at construction and changeable through
     * setExecutionAction, as BackgroundQueryQue does.
     */
    protected int executionAction;

    /**
     * Both flags start false and change only through their setters.
     */
    protected boolean isComplete;
    protected boolean isSuccessful;

    /**
     * Read only by executeGetInBackground.
     */
    protected String objectId;

    //Holds the callback we implimented
    protected FindCallback mFindCallback;
    /**
     * Each wrapper is replaced by its setM...Callback method just before every asynchronous call
     * that uses it.
     */
    GetCallback mGetCallback;
    SaveCallback mSaveCallback;
    SignUpCallback mSignUpCallback;
    DeleteCallback mDeleteCallback;
    CountCallback mCountCallback;

    // <editor-fold defaultstate="collapsed" desc=" CONSTRUCTORS  + GETTERS / SETTERS ">
    public DefaultKickOnQuery(ParseExecutable parseExecutable, int executionAction)
    {
        // Fields are reset to defaults and then overwritten from the arguments. The net state is
        // the given executable and action, with objectId, result and exception null and both flags
        // false.
        this.parseExecutable = null;
        this.result = null;
        this.exception = null;
        this.executionAction = 0;
        this.isComplete = false;
        this.isSuccessful = false;
        this.parseExecutable = parseExecutable;
        this.executionAction =  executionAction;
        this.objectId =  null;
    }

    /**
     * Same as the two-argument constructor except that objectId comes from the argument.
     */
    public DefaultKickOnQuery(ParseExecutable parseExecutable, int executionAction, String objectId)
    {
        this.parseExecutable = null;
        this.result = null;
        this.exception = null;
        this.executionAction = 0;
        this.isComplete = false;
        this.isSuccessful = false;
        this.parseExecutable = parseExecutable;
        this.executionAction =  executionAction;
        this.objectId =  objectId;
    }

    @Override
    public ParseExecutable getParseExecutable()
    {
        return parseExecutable;
    }

    @Override
    public void setParseExecutable(ParseExecutable query)
    {
        this.parseExecutable = query;
    }

    public KickOnResult getResult()
    {
        return result;
    }

    public void setResult(KickOnResult result)
    {
        this.result = result;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public void setException(Exception exception) {
        this.exception = exception;
    }

    @Override
    public boolean isComplete() {
        return isComplete;
    }

    @Override
    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    @Override
    public int getExecutionAction() {
        return executionAction;
    }

    @Override
    public void setExecutionAction(int executionAction) {
        this.executionAction = executionAction;
    }

    @Override
    public boolean isSuccessful()
    {
        return isSuccessful;
    }

    @Override
    public void setSuccessful(boolean successful)
    {
        isSuccessful = successful;
    }

    public String getObjectId()
    {
        return objectId;
    }

    public void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" EXECUTION METHODS ">
    //Actually Executes everything
    @Override
    public void executeQuery()
    {
        // There is no default branch. An unlisted code such as 9, which lies between
        // EXECUTE_DELETE = 8 and EXECUTE_DELETE_IN_BACKGROUND = 10, returns without doing anything
        // or firing a callback.
        switch(executionAction)
        {
            case EXECUTE_COUNT :
                executeCount();
                break;
            case EXECUTE_COUNT_IN_BACKGROUND:
                executeCountInBackground();
                break;
            case EXECUTE_DELETE:
                executeDelete();
                break;
            case EXECUTE_DELETE_EVENTUALLY:
                executeDeleteEventually();
                break;
            case EXECUTE_DELETE_IN_BACKGROUND:
                executeDeleteInBackground();
                break;
            case EXECUTE_FETCH:
                executeFetch();
                break;
            case EXECUTE_FETCH_IN_BACKGROUND:
                executeFetchInBackground();
                break;
            case EXECUTE_FIND:
                executeFind();
                break;
            case EXECUTE_FIND_IN_BACKGROUND:
                executeFindInBackground();
                break;
            case EXECUTE_GET_FIRST:
                executeGetFirst();
                break;
            case EXECUTE_GET_FIRST_IN_BACKGROUND:
                executeGetFirstInBackground();
                break;
            case EXECUTE_GET_IN_BACKGROUND:
                executeGetInBackground();
                break;
            case EXECUTE_SAVE:
                executeSave();
                break;
            case EXECUTE_SAVE_EVENTUALLY:
                executeSaveEventually();
                break;
            case EXECUTE_SAVE_IN_BACKGROUND:
                executeSaveInBackground();
                break;
            case EXECUTE_SIGN_UP_IN_BACKGROUND:
                executeSignUpInBackground();
                break;
        }
    }


    private void executeCount()
    {
        // Query actions run only on a query executable and use parseQuery; any other type makes the
        // call a silent no-op.
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_QUERY)
        {
            try
            {
                // The returned count is not kept and no callback fires; a ParseException is printed
                // and kept as the exception.
                parseExecutable.parseQuery.count();
            }catch(NullPointerException ne){} catch (ParseException e) {
                e.printStackTrace();
                exception = e;
            }
        }
    }


    private void executeCountInBackground()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_QUERY)
        {
            try
            {
                // Rebuilt right before the call, so an override such as BlockingQuery's decides
                // what happens with the count.
                setMCountCallback();
                parseExecutable.parseQuery.countInBackground(mCountCallback);
            }catch(NullPointerException ne){}
        }

    }

    private void executeFind()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_QUERY)
        {
            try
            {
                // The found list is discarded, so results reach a caller only through the
                // in-background form and its findCallback.
                parseExecutable.parseQuery.find();
            }catch(NullPointerException ne){} catch (ParseException e) {
                e.printStackTrace();
                exception = e;
            }
        }
    }


    private void executeFindInBackground()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_QUERY)
        {
            try
            {
                // setMFindCallback is the hook DistancePagingQuery overrides to drive its paging.
                setMFindCallback();
                parseExecutable.parseQuery.findInBackground(mFindCallback);
            }catch(NullPointerException ne){}
        }
    }


    private void executeGetFirst()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_QUERY)
        {
            try
            {
                // The first object returned is discarded; only a failure is recorded.
                parseExecutable.parseQuery.getFirst();
            }catch(NullPointerException ne){} catch (ParseException e) {
                e.printStackTrace();
                exception = e;
            }
        }
    }


    private void executeGetFirstInBackground()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_QUERY)
        {
            try
            {
                setMGetCallback();
                parseExecutable.parseQuery.getFirstInBackground(mGetCallback);
            }catch(NullPointerException ne){}
        }
    }


    private void executeGetInBackground()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_QUERY)
        {
            // A null or empty id skips the call, and no callback fires.
            if(objectId != null && !objectId.equals(""))
            {
                try
                {
                    // The caller's getCallback goes to Parse directly, so no setM...Callback
                    // override runs on this path; for example, BlockingQuery never hides progress
                    // here.
                    parseExecutable.parseQuery.getInBackground(objectId, parseExecutable.getCallback);
                }catch(NullPointerException ne){}
            }
        }
    }

    private void executeDelete()
    {
        // Object actions run only on an object executable and use parseObject (saves use parseFile
        // when one is set); any other type makes the call a silent no-op.
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_OBJECT)
        {
            try
            {
                // Blocks the calling thread until Parse finishes the delete.
                parseExecutable.parseObject.delete();
            }catch(NullPointerException ne){} catch (ParseException e) {
                e.printStackTrace();
                exception = e;
            }
        }
    }


    private void executeDeleteInBackground()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_OBJECT)
        {
            try
            {
                setMDeleteCallback();
                parseExecutable.parseObject.deleteInBackground(mDeleteCallback);
            }catch(NullPointerException ne){}
        }
    }


    private void executeFetch()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_OBJECT)
        {
            try
            {
                // The value the blocking fetch returns is discarded.
                parseExecutable.parseObject.fetch();
            }catch(NullPointerException ne){} catch (ParseException e) {
                e.printStackTrace();
                exception = e;
            }
        }
    }


    private void executeFetchInBackground()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_OBJECT)
        {
            try
            {
                // Fetch reuses the get-style wrapper, so the caller's getCallback receives the
                // fetched object.
                setMGetCallback();
                parseExecutable.parseObject.fetchInBackground(mGetCallback);
            }catch(NullPointerException ne){}
        }
    }


    private void executeSave()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_OBJECT)
        {
            try
            {
                // A set parseFile takes priority. The file is saved and parseObject is not saved
                // by this call, even though the type check is on the object type.
                if (parseExecutable.parseFile != null) {
                    parseExecutable.parseFile.save();
                } else {
                    parseExecutable.parseObject.save();
                }
            }catch(NullPointerException ne){} catch (ParseException e) {
                e.printStackTrace();
                exception = e;
            }
        }
    }


    private void executeSaveInBackground()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_OBJECT)
        {
            try
            {
                setMSaveCallback();
                // Same file-first choice as executeSave, with the one save wrapper serving both
                // branches.
                if (parseExecutable.parseFile != null) {
                    parseExecutable.parseFile.saveInBackground(mSaveCallback);
                } else {
                    parseExecutable.parseObject.saveInBackground(mSaveCallback);
                }
            }catch(NullPointerException ne){}
        }
    }


    private void executeSignUpInBackground()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_OBJECT)
        {
            // The cast requires parseObject to be a _User. Any other ParseObject raises
            // ClassCastException, which is printed, and no callback fires.
            try
            {
                setMSignUpCallback();
                ((_User) parseExecutable.parseObject).signUpInBackground(mSignUpCallback);
            }catch(NullPointerException ne){}
            catch (ClassCastException ce){ce.printStackTrace();}
        }
    }


    private void executeSaveEventually()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_OBJECT)
        {
            try
            {
                setMSaveCallback();
                // Parse queues the save until network access is available; the callback runs once
                // it completes. A file has no queued form and is saved in the background.
                if (parseExecutable.parseFile != null) {
                    parseExecutable.parseFile.saveInBackground(mSaveCallback);
                } else {
                    parseExecutable.parseObject.saveEventually(mSaveCallback);
                }
            }catch(NullPointerException ne){}
        }
    }


    private void executeDeleteEventually()
    {
        if(parseExecutable.parseType == ParseExecutable.PARSE_TYPE_PARSE_OBJECT)
        {
            try
            {
                setMDeleteCallback();
                // There is no file branch here, so a set parseFile is ignored and only parseObject
                // is queued for deletion.
                parseExecutable.parseObject.deleteEventually(mDeleteCallback);
            }catch(NullPointerException ne){}
        }
    }
    // </editor-fold>

    // CALL BACK HANDLERS
    // <editor-fold defaultstate="collapsed" desc=" CALLBACK HANDLERS ">
    // <editor-fold defaultstate="collapsed" desc=" On Results ">
    public void setMCountCallback()
    {
        // Only forwards the count. A null caller callback, or a NullPointerException thrown inside
        // it, is caught and ignored.
        mCountCallback = new CountCallback()
        {
            public void done(int count, ParseException e)
            {
                try
                {
                    parseExecutable.countCallback.done(count, e);
                }catch (NullPointerException ne){}
            }
        };
    }

    public void setMFindCallback()
    {
        mFindCallback = new FindCallback<ParseObject>()
        {
            public void done(List<ParseObject> objects, ParseException e)
            {
                try
                {
                    parseExecutable.findCallback.done(objects, e);
                }catch (NullPointerException ne){}
            }
        };
    }

    public void setMGetCallback()
    {
        mGetCallback = new GetCallback<ParseObject>()
        {
            // Shared by getFirstInBackground and fetchInBackground.
            public void done(ParseObject parseObject, ParseException e) {
                try
                {
                    parseExecutable.getCallback.done(parseObject, e);
                }catch (NullPointerException ne){}
            }
        };
    }

    public void setMSaveCallback()
    {
        // Shared by object saves and file saves, in the background and eventually.
        mSaveCallback = new SaveCallback()
        {
            public void done(ParseException e) {
                try
                {
                    parseExecutable.saveCallback.done(e);
                }catch (NullPointerException ne){}
            }
        };
    }

    public void setMSignUpCallback()
    {
        mSignUpCallback = new SignUpCallback()
        {
            public void done(ParseException e)
            {
                try
                {
                    parseExecutable.signUpCallback.done(e);
                }catch (NullPointerException ne){}
            }
        };
    }

    public void setMDeleteCallback()
    {
        // Shared by deleteInBackground and deleteEventually.
        mDeleteCallback = new DeleteCallback()
        {
            public void done(ParseException e)
            {
                try
                {
                    parseExecutable.deleteCallback.done(e);
                }catch (NullPointerException ne){}
            }
        };
    }

    // </editor-fold>
    // </editor-fold>
}
