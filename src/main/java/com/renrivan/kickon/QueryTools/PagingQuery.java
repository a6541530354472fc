/*
 * Fetches a Parse query in fixed-size pages and buffers the rows so a view can take them one at a
 * time. executeQuery restarts at page 0. The find callback installed by setMFindCallback appends
 * each non-empty page to unservicedResults and forwards the page to the wrapped executable's
 * findCallback. It then advances page and calls resume for the next page while the buffer is below
 * readAheadCountLimit. Consumers take rows with getNext, which moves each object into
 * servicedResults, or peek with lookAheadNext; a null or empty page clears hasMoreData and ends
 * read-ahead.
 */
package com.renrivan.kickon.QueryTools;

import com.renrivan.kickon.ui.navigation.NavigationController;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PagingQuery extends BlockingQuery {

    protected List<ParseObject> servicedResults = new ArrayList<>(); // already spooled to the view
    protected List<ParseObject> unservicedResults = new ArrayList<>(); // waiting for service to begin
    /**
     * Used both as the query limit and as the skip multiplier, so page n starts at row n *
     * pageIncrementSize.
     */
    int pageIncrementSize = 10;
    /**
     * Checked only after a page is appended, so the buffer can pass it by up to one page less one
     * row; e.g. 999 buffered triggers another page of 10 and stops at 1009.
     */
    protected int readAheadCountLimit = 1000; // max number of retrieved but unserviced (un-spooled to the view) objects before paging pauses

    /**
     * Count of non-empty pages received since the last executeQuery; resume derives the next skip
     * from it.
     */
    protected int page;
    /**
     * Set true by executeQuery and false once a fetch returns a null or empty list.
     */
    protected boolean hasMoreData;
    /**
     * Only assigned through setNavigationController in this class; the find callback calls
     * hideProgress on it after each fetch.
     */
    protected NavigationController navigationController;

    public PagingQuery(ParseExecutable parseExecutable, int executionAction) {
        super(parseExecutable, executionAction);
    }

    public PagingQuery(NavigationController navigationController, ParseExecutable parseExecutable, int executionAction) {
        super(navigationController, parseExecutable, executionAction);
    }

    /**
     * Stored and returned by their accessors; nothing in this class invokes them.
     */
    PagingCallBack firstCallBack;
    PagingCallBack newResultsCallBack;

    public int getPageIncrementSize() {
        return pageIncrementSize;
    }

    public void setPageIncrementSize(int pageIncrementSize) {
        this.pageIncrementSize = pageIncrementSize;
    }

    public int getReadAheadCountLimit() {
        return readAheadCountLimit;
    }

    public void setReadAheadCountLimit(int readAheadCountLimit) {
        this.readAheadCountLimit = readAheadCountLimit;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public NavigationController getNavigationController() {
        return navigationController;
    }

    @Override
    public void setNavigationController(NavigationController navigationController) {
        this.navigationController = navigationController;
    }

    public PagingCallBack getNewResultsCallBack() {
        return newResultsCallBack;
    }

    public void setNewResultsCallBack(PagingCallBack newResultsCallBack) {
        this.newResultsCallBack = newResultsCallBack;
    }

    public PagingCallBack getFirstCallBack() {
        return firstCallBack;
    }

    public void setFirstCallBack(PagingCallBack firstCallBack) {
        this.firstCallBack = firstCallBack;
    }

    /**
     * Returns null and moves nothing when the buffer is empty, because get(0) throws before the
     * add runs.
     */
    public ParseObject getNext() {
        ParseObject ret = null;
        try {
            ret = unservicedResults.get(0);
            servicedResults.add(ret);
            unservicedResults.remove(0);
        } catch (NullPointerException e) {
        } catch (IndexOutOfBoundsException e) {
        }
        return ret;
    }

    public ParseObject lookAheadNext() {
        ParseObject ret = null;
        try {
            ret = unservicedResults.get(0);
        } catch (NullPointerException e) {
        } catch (IndexOutOfBoundsException e) {
        }
        return ret;
    }
    /**
     * Peeks without consuming; any pos outside 0..size-1, including negative values, yields null.
     */
    public ParseObject lookAheadNext(int pos) {
        ParseObject ret = null;
        try {
            ret = unservicedResults.get(pos);
        } catch (NullPointerException e) {
        } catch (IndexOutOfBoundsException e) {
        }
        return ret;
    }

    public int getUnservicedDataCount() {
        return unservicedResults.size();
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public boolean hasUnservicedData() {
        if ( unservicedResults.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void executeQuery() {
        // Resets paging state only; the buffered lists keep their contents, so call resetResults
        // first for a fresh result set.
        hasMoreData = true;
        page = 0;

        // The limit set here stays in force for every later resume, so changing pageIncrementSize
        // afterwards shifts the skip but not the page size.
        parseExecutable.parseQuery.setLimit(pageIncrementSize);
        parseExecutable.parseQuery.setSkip(page * pageIncrementSize);
        super.executeQuery();

    }

    /**
     * Fetches from the current page counter, e.g. page 3 with size 10 skips 30 rows, without
     * resetting page or hasMoreData as executeQuery would.
     */
    public void resume() {
        // needed a version of super.execute that preserves page and hasMoreData
        parseExecutable.parseQuery.setSkip(page * pageIncrementSize);
        super.executeQuery();
    }

    @Override
    public void setMFindCallback() {
        mFindCallback = new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                try {
                    // Items are appended without the id checks that addToUnservicedResults makes.
                    if (list != null && list.size() != 0) {
                        for (int i = 0; i < list.size(); i++) {
                            ParseObject addItem = list.get(i);

                            if (unservicedResults.add(addItem)) {}
                        }
                        // The whole page goes to the caller's findCallback before paging advances;
                        // if that callback is null, the NullPointerException skips page++ and
                        // resume, so read-ahead stops after this page.
                        parseExecutable.findCallback.done(list, e);

                        page++;

                        // keep reading ahead until enough unserviced objects are buffered
                        if (unservicedResults.size() < readAheadCountLimit) {
                            resume();
                        }
                    } else {
                        parseExecutable.findCallback.done(list, e);

                        // Also reached when list is null, so a failed fetch ends paging the same
                        // way an empty page does.
                        hasMoreData = false;
                    }
                } catch (NullPointerException en) {
                    // not prepared for no callback method
                    en.printStackTrace();
                }
                try {
                    // Runs after every fetch, whether or not it returned rows.
                    navigationController.hideProgress();
                } catch (NullPointerException en) {
                    // ignore exception for usage that don't require to set a navigationController
                    en.printStackTrace();

                }
            }
        };

    }

    /**
     * Linear scan by object id; returns false for a null id and skips null objects and objects
     * without an id.
     */
    protected boolean listContainsId(List<ParseObject> pObjList, String id) {

        boolean ret = false;
        if (id != null) {
            for (ParseObject object : pObjList) {
                if (object != null) {
                    if (object.getObjectId() != null) {
                        if (id.equals(object.getObjectId())) {

                            ret = true;
                            break;

                        }
                    }
                }
            }
        }
        return ret;
    }

    public void resetResults() {
        servicedResults = new ArrayList<>();
        unservicedResults = new ArrayList<>();
    }

    /**
     * Queues only a non-null object whose id is in neither list, so an object already serviced
     * cannot be queued again; an object with a null id always passes both checks.
     */
    public boolean addToUnservicedResults(ParseObject addItem) {
        boolean ret = false;
        if (addItem != null) {
            if (!listContainsId(unservicedResults, addItem.getObjectId())) {
                if (!listContainsId(servicedResults, addItem.getObjectId())) {
                    unservicedResults.add(addItem);
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Appends every non-null element with no id checks, so duplicates are kept.
     */
    public void addUnservicedResults(List<ParseObject> targetList) {
        for (ParseObject pObj : targetList) {
            if ( pObj != null) {
                unservicedResults.add(pObj);
            }
        }
    }

    /**
     * With callCallBack false, the wrapped executable swallows its next callback dispatch.
     */
    public void cancel(boolean callCallBack) {
        parseExecutable.cancel(callCallBack);
    }

}
