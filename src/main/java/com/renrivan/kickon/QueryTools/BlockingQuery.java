/*
 * Wraps each Parse operation that DefaultKickOnQuery runs with a progress indicator. executeQuery
 * shows progress on the navigation controller before the base class dispatches the action. Each
 * callback override forwards the Parse result to the matching callback on the ParseExecutable,
 * then hides progress. The controller is optional, and every call on it or on a caller callback
 * sits in its own NullPointerException guard, so a missing one is skipped without stopping the
 * other step. Progress is hidden only from these callbacks, so it is hidden only for actions that
 * hand one of them to Parse.
 */
package com.renrivan.kickon.QueryTools;

import com.renrivan.kickon.ui.navigation.NavigationController;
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
 * An extension of DefaultKickOnQuery, BlockingQuery will display a progress bar on execution
 * and hides the progress bar ( success or  fail) on return
 *
 *
 */
public class BlockingQuery extends DefaultKickOnQuery
{
    /**
     * Receives showProgress before execution and hideProgress in each callback; when null, both
     * calls are caught and skipped.
     */
    NavigationController navigationController;

    //TODO Handle specifying a starting and ending callback for extending classes, so that later back ground tasks can be built getting data while in background,

    @Override
    public void setMCountCallback()
    {
        // The caller's countCallback runs first, so the indicator stays up until the caller has
        // handled the count. Hiding still runs when that callback is null or when it throws a
        // NullPointerException, because each step has its own catch.
        mCountCallback = new CountCallback()
        {
            public void done(int count, ParseException e)
            {
                try
                {
                    parseExecutable.countCallback.done(count, e);
                }catch (NullPointerException ne){}
                try
                {
                    navigationController.hideProgress();
                }catch (NullPointerException ne){}
            }
        };
    }

    @Override
    public void setMFindCallback()
    {
        // Same forward-then-hide order, for pages of found objects.
        mFindCallback = new FindCallback<ParseObject>()
        {
            public void done(List<ParseObject> objects, ParseException e)
            {
                try
                {
                    parseExecutable.findCallback.done(objects, e);
                }catch (NullPointerException ne){}
                try
                {
                    navigationController.hideProgress();
                }catch (NullPointerException ne){}
            }
        };
    }

    @Override
    public void setMGetCallback()
    {
        // The base class passes this wrapper to both getFirstInBackground and fetchInBackground,
        // so both hide progress here.
        mGetCallback = new GetCallback<ParseObject>()
        {
            public void done(ParseObject parseObject, ParseException e) {
                try
                {
                    parseExecutable.getCallback.done(parseObject, e);
                }catch (NullPointerException ne){}
                try
                {
                    navigationController.hideProgress();
                }catch (NullPointerException ne){}
            }
        };
    }

    @Override
    public void setMSaveCallback()
    {
        // Shared by background saves, eventual saves and file saves in the base class; for an
        // eventual save, progress stays shown until Parse reports the queued save done.
        mSaveCallback = new SaveCallback()
        {
            public void done(ParseException e) {
                try
                {
                    parseExecutable.saveCallback.done(e);
                }catch (NullPointerException ne){}
                try
                {
                    navigationController.hideProgress();
                }catch (NullPointerException ne){}
            }
        };
    }

    @Override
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
                try
                {
                    navigationController.hideProgress();
                }catch (NullPointerException ne){}
            }
        };
    }

    @Override
    public void setMDeleteCallback()
    {
        // Used by both deleteInBackground and deleteEventually.
        mDeleteCallback = new DeleteCallback()
        {
            public void done(ParseException e)
            {
                try
                {
                    parseExecutable.deleteCallback.done(e);
                }catch (NullPointerException ne){}
                try
                {
                    navigationController.hideProgress();
                }catch (NullPointerException ne){}
            }
        };
    }

    // <editor-fold defaultstate="collapsed" desc=" CONSTRUCTORS  + GETTERS / SETTERS ">
    public BlockingQuery(ParseExecutable parseExecutable, int executionAction)
    {
        // No controller is attached, so progress calls are caught no-ops until
        // setNavigationController supplies one.
        super(parseExecutable, executionAction);
        navigationController = null;

    }

    public BlockingQuery(ParseExecutable parseExecutable, int executionAction, String objectId)
    {
        super(parseExecutable, executionAction, objectId);
        navigationController = null;
    }

    public BlockingQuery(NavigationController navigationController, ParseExecutable parseExecutable, int executionAction)
    {
        super(parseExecutable, executionAction);
        this.navigationController = navigationController;
    }

    public BlockingQuery(NavigationController navigationController, ParseExecutable parseExecutable, int executionAction, String objectId)
    {
        super(parseExecutable, executionAction, objectId);
        this.navigationController = navigationController;
    }

    public NavigationController getNavigationController()
    {
        return navigationController;
    }

    /**
     * Must be called before executeQuery for progress to appear on that run.
     */
    public void setNavigationController(NavigationController navigationController)
    {
        this.navigationController = navigationController;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" METHODS ">
    @Override
    public void executeQuery()
    {
        try
        {
            // Shown before super.executeQuery, so the indicator is up while a synchronous action
            // blocks and before any asynchronous callback can hide it.
            navigationController.showProgress();
        }catch(NullPointerException ne){}


        super.executeQuery();
    }
    // </editor-fold>
}
