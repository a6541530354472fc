package com.renrivan.kickon.QueryTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a background query que.
 *
 *
 */
public class BackgroundQueryQue
{

    /**
     * Static, so one list is shared by every instance; the constructor creates it only when it is
     * still null.
     */
    static List<KickOnQuery> queries;

   public BackgroundQueryQue()
   {
       if(queries == null)
      {
          queries = new ArrayList<KickOnQuery>();
      }
   }


    public void addAndExecuteQuery(KickOnQuery kickOnQuery)
    {
        // Background save and delete are switched to their eventually forms before running;
        // every other action runs unchanged.
        if(kickOnQuery.getExecutionAction() == KickOnQuery.EXECUTE_SAVE_IN_BACKGROUND)
        {
            //queries should change into eventually queries in here
            kickOnQuery.setExecutionAction(KickOnQuery.EXECUTE_SAVE_EVENTUALLY);
        }else if(kickOnQuery.getExecutionAction() == KickOnQuery.EXECUTE_DELETE_IN_BACKGROUND )
        {
            //queries should change into eventually queries in here
            kickOnQuery.setExecutionAction(KickOnQuery.EXECUTE_DELETE_EVENTUALLY);
        }else if(kickOnQuery.getExecutionAction() != KickOnQuery.EXECUTE_SAVE_EVENTUALLY
                && kickOnQuery.getExecutionAction() == KickOnQuery.EXECUTE_DELETE_EVENTUALLY)
        {

        }

        kickOnQuery.executeQuery();
    }


    public void pause()
    {
    }

    public void resume()
    {
    }


    private void save()
    {
    }



    private void load()
    {
    }
}
