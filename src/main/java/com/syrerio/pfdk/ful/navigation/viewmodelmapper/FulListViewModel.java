/*
 * Keeps a Swing ListModel of view objects that wrap presentation objects, and keeps it in step
 * with lists of add, remove and change events. update hands an event list to
 * segmentAndProcessEvents, which cuts it into runs of ten. processEventsOnSEDT applies each run on
 * the Swing event dispatch thread when Swing is usable, re-posting itself there when called from
 * another thread. The mutators add, both set forms and remove take the optional shared INsLock,
 * and deepCopy holds it while copying. Every change goes through the inner DefaultListModel, so
 * registered ListDataListeners are notified. Each copy made by deepCopy is recorded, and later
 * update calls are replayed on it.
 */
package com.syrerio.pfdk.ful.navigation.viewmodelmapper;

import com.ibm.logging.IGate;
import com.ibm.logging.IRecordType;
import com.syrerio.pf.common.external.IPfRASConstants;
import com.syrerio.pf.common.external.PfisLoggable;
import com.syrerio.pf.fmk.external.IFmkContext;
import com.syrerio.pf.ns.external.INsCloneableViewModel;
import com.syrerio.pf.ns.external.INsEventConstants;
import com.syrerio.pf.ns.external.INsLock;
import com.syrerio.pf.ns.external.INsPresentationObject;
import com.syrerio.pf.ns.external.INsViewModelKey;
import com.syrerio.pf.ns.external.INsViewObject;
import com.syrerio.pf.ns.external.NsChangeEvent;
import com.syrerio.pf.ns.external.NsDynamicAttributeChangeEvent;
import com.syrerio.pf.ns.external.NsDynamicPresentationObject;
import com.syrerio.pf.ns.external.NsPOChangeEvent;
import com.syrerio.pf.ns.external.NsViewObject;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;

/**
 * List 'View Model' holding NsViewObject entries, kept in step with the
 * add, remove and change events of the presentation objects.
 */
public class FulListViewModel implements INsCloneableViewModel, IPfRASConstants, IRecordType,INsEventConstants, ListModel
{
	private static final  String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Systems\n5698-TKS\n(C) Copyright Northwind Systems 2000. All rights reserved.\n\nUS Government Users Restricted Rights - Use, duplication, or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Systems.\n\n";

	private final static String CLASS_NAME = "FulListViewModel";

    // used to qualify the MRID
    private INsViewModelKey key_ = null;

	/** composed of NsViewObject objects */
	private DefaultListModel viewObjects_   = new DefaultListModel();

	/**
	 * Field lock_ is the lock for this VM. If it is <code>null</code>, there is
	 * no lock associated with this VM.
	 */
	private transient INsLock lock_ = null;

	/**
	 * Field clonedVMs_ keeps track of the deep copies created of this VM.
	 */
	private ArrayList clonedVMs_ = new ArrayList();


    /**
     * Method signature strings passed as the method name to the trace entry and exit calls below,
     * so a trace record names the exact overload that wrote it.
     */
    private static final String    getLock = "getLock()";
    private static final String    getViewModelKey = "getViewModelKey()";
    private static final String    add = "add(NsViewObject aViewObject)";
    private static final String    remove = "remove(NsViewObject aViewObject)";
    private static final String    set = "set(int index, NsViewObject aViewObject)";
    private static final String    deepCopy  = "deepCopy()";
    private static final String    update = "update(IFmkContext fmkContext, List eventList)";

    private static final String    processEventsOnSEDT = "processEventsOnSEDT(final IFmkContext fmkContext,  final int firstEvent, final int lastEvent, final List eventList )";
    private static final String    segmentAndProcessEvents  = "segmentAndProcessEvents(final IFmkContext fmkContext, final List eventList)";

	private static final boolean DEBUG = false;

    //---------------------------------------------------------------------
     public FulListViewModel(INsViewModelKey key, INsLock lock)
	  {
         // Trace records are written only when the trace logger is logging and
         // PfisLoggable.isLoggable accepts the level; the same two-step check brackets add, set,
         // remove, deepCopy and the event methods.
         boolean      traceOn = ((IGate) FulVMMRAS.TraceLogger).isLogging(); 

         if(traceOn) {                                               
             if (PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 18560L) ) {
        	  
                 FulVMMRAS.TraceLogger.entry(18560L,
                                                 CLASS_NAME,
                                                "FulListViewModel");  
             }

         }
 
         // Key and lock are stored as given; a null lock makes every mutator below change the list
         // without locking.
         this.key_ = key;
		this.lock_ = lock;
		
		if (traceOn) {
             if (PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 
                     18688L) ) {  
                FulVMMRAS.TraceLogger.exit(  
                			18688L,
                			CLASS_NAME, 
                			"FulListViewModel");             
             }
         }        
         
	}

    public void add(INsViewObject aViewObject)
    {
		boolean      traceOn = ((IGate) FulVMMRAS.TraceLogger).isLogging(); 


         if(traceOn) {                                               
             if (PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 16512L) ) {
                 FulVMMRAS.TraceLogger.entry(16512L,
                                                 CLASS_NAME,
                        						  add,
                						  aViewObject);  
             }

         }
	
        INsLock lock = null;
        boolean bUnlockOnExit = false;

        try
        {
            // With no lock the change below runs unsynchronized, and the read methods getSize and
            // getElementAt never lock at all.
            lock = getLock();
            if (lock != null)
            {
                lock.acquire();
                bUnlockOnExit = true;
            }
            // contains compares with equals, so a view object equal to one already listed is
            // silently ignored and the list keeps the first instance.
            if (!viewObjects_.contains(aViewObject))
            {
                viewObjects_.addElement(aViewObject);
            }
            // Releasing here and setting lock to null keeps the finally block from releasing a
            // second time; that finally release only happens when contains or addElement threw
            // after the lock was acquired.
            if( bUnlockOnExit )
            {
                lock.release();
                bUnlockOnExit = false;
                lock = null;  // don't allow finally clause to release this again.

            }
        }
        finally
        {
			if (lock != null)
			{
				lock.release();
			}	
        }
		
		if (traceOn) {
	         if (PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 
	                 16640L) ) {   
	            FulVMMRAS.TraceLogger.exit(  
	            			16640L,
	            			CLASS_NAME, 
	            			add);  
	         }
	     }        
	   
    }

    /**
     * Listeners attach to the inner DefaultListModel, so they hear of every add, set and remove
     * made through this class, including those from event processing.
     */
    public void addListDataListener(ListDataListener l)
    {
        viewObjects_.addListDataListener(l);
    }

    public INsCloneableViewModel deepCopy()
    {
		boolean      traceOn = ((IGate) FulVMMRAS.TraceLogger).isLogging(); 
         if(traceOn) {                                               
             if (PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 16512L) ) {
          	   // we won't be passing any arguments to pass to the entry function
     
                 FulVMMRAS.TraceLogger.entry(16512L,
                                                 CLASS_NAME,
                        						  deepCopy);  
             }

         }
         
        boolean bUnlockOnExit = false;
        INsLock lock = null;
        FulListViewModel viewModelClone = null;
        NsViewObject viewObject = null;
        try
        {   
            lock = getLock();
            if (lock != null)
            {
                lock.acquire();

                // we need to unlock this VM when deepCopy returns.
                bUnlockOnExit = true;
            }

            // The copy gets this model's key and the very same lock object, so the original and
            // all its copies serialize their mutations on one lock.
            viewModelClone = new FulListViewModel(this.key_, lock_);

            // Registering the copy here is what makes update forward every later event list to it.
            this.clonedVMs_.add(viewModelClone);

            // Each element is cloned with NsViewObject.clone and appended straight to the copy's
            // inner list, bypassing the copy's add, so no duplicate check or second lock attempt
            // happens; the cast requires every element to be an NsViewObject.
            for(int ii = 0; ii < getSize(); ii++)
            {

		    //  get the element and clone it
                viewObject = (NsViewObject) getElementAt(ii);
                NsViewObject viewObjectClone = (NsViewObject) viewObject.clone();
                viewModelClone.viewObjects_.addElement(viewObjectClone);
            }
            if (bUnlockOnExit)
            {
                lock.release();
	            bUnlockOnExit = false;
                lock = null;  // don't allow finally clause to release this again.
            }
        }
        finally
        {
            // Unlike the other mutators this finally tests bUnlockOnExit, with the same effect: it
            // is still true only when an exception came after acquire.
            if (bUnlockOnExit)
            {
                lock.release();
            }
        }

		if (traceOn) {
	         if (PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 
	                 16640L) ) {   
	            FulVMMRAS.TraceLogger.exit(  
	            			16640L,
	            			CLASS_NAME, 
	            			deepCopy,
	            			viewModelClone);  
	         }
	     }        
		          
        return viewModelClone;
    }

    /**
     * Delegates to DefaultListModel, which throws ArrayIndexOutOfBoundsException for an index
     * outside 0 to size - 1.
     */
    public Object getElementAt(int index)
    {
        return viewObjects_.getElementAt(index);
    }

    public INsLock getLock()
	{
		return lock_;
	}

	public int getSize()
    {
        return viewObjects_.getSize();
    }

    public INsViewModelKey getViewModelKey()
	{
       return  this.key_;
	}

    protected void invokeAndWait(Runnable doRun)
    {
        // Runs doRun synchronously: directly when already on the event dispatch thread, otherwise
        // blocking until the event queue has run it.
        if (SwingUtilities.isEventDispatchThread())
        {
            doRun.run();
        }
        else
        {
            try
            {
                EventQueue.invokeAndWait(doRun);
            }
            catch (InterruptedException ie)
            {
            	
                // An interruption is logged at message and trace level and then swallowed, so
                // doRun may not have finished when this returns.
                FulVMMRAS.MessageLogger.exception(4L,this, "invokeAndWait", ie);
        		boolean      traceOn = ((IGate) FulVMMRAS.TraceLogger).isLogging(); 

               if(traceOn) {
                		FulVMMRAS.TraceLogger.exception(512L,
														this,
														"invokeAndWait", 
														ie);
               }

            }
            catch (InvocationTargetException ite)
            {
                Throwable target = ite.getTargetException();

                // Checked exceptions from doRun are only logged; a RuntimeException or Error is
                // logged and then rethrown unwrapped to the caller.
                FulVMMRAS.MessageLogger.exception(1L,this, "invokeAndWait", ite);
                boolean      traceOn = ((IGate) FulVMMRAS.TraceLogger).isLogging(); 

                if(traceOn) {
               			FulVMMRAS.TraceLogger.exception(512L,
														this,
														"invokeAndWait",
														ite);
                }

                // If a RuntimeException or Error is thrown by the invocation target, rethrow it.
                if (target instanceof RuntimeException)
                    throw (RuntimeException)target;
                else if (target instanceof Error)
                    throw (Error)target;
            }
        }
    }

    protected void invokeLater(Runnable doRun)
    {
        // Runs doRun at once on the dispatch thread; from any other thread it only queues it and
        // returns, so the caller cannot assume the work is done.
        if (SwingUtilities.isEventDispatchThread())
        {
            doRun.run();
        }
        else
        {
            SwingUtilities.invokeLater(doRun);
        }
    }
    //---------------------------------------------------------------------
    /**
	 * processEventsOnSEDT() applies the add, remove and change events of
	 * eventList from firstEvent to lastEvent (inclusive) to this list. When a
	 * Swing environment is available the work is done on the event dispatch
	 * thread.
	 */
    protected void processEventsOnSEDT(final IFmkContext fmkContext,  final int firstEvent, final int lastEvent, final List eventList )
    {
		boolean traceOn = ((IGate) FulVMMRAS.TraceLogger).isLogging();
		if( traceOn ) {
            if(PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 16528L) ) {
	        FulVMMRAS.TraceLogger.entry(16528L,
											CLASS_NAME,
	        							processEventsOnSEDT, 
	        							new Object[] {fmkContext, new Integer(firstEvent), new Integer(lastEvent)});	                                                                         
            }
		}
        // Events are applied in place when Swing cannot be used at all or when this already is the
        // dispatch thread; otherwise the same segment is re-posted and this call returns without
        // having applied anything.
        if( !validSwingEnvironment() ||
                SwingUtilities.isEventDispatchThread() ) {

			for (int cntr = firstEvent; cntr <= lastEvent; cntr++) {
				// Each entry must be an NsChangeEvent; its type string picks the action, and
				// unknown types, null objects and objects that are not presentation objects are
				// skipped.
				NsChangeEvent changeEvent = (NsChangeEvent) eventList.get(cntr);
				Object object = changeEvent.getObject();
				String eventType = changeEvent.getEventType();

				if (eventType.equals("EventAdd")) {
					if (object != null)
						if (object instanceof INsPresentationObject) {
							INsPresentationObject presentationObject = (INsPresentationObject) object;
							// A fresh wrapper is built for the presentation object; add drops it
							// if an equal entry is already listed.
							add(new NsViewObject(presentationObject));
						}
				} else if (eventType.equals("EventRemove")) {
					if (object != null)
						if (object instanceof INsPresentationObject) {
							INsPresentationObject presentationObject = (INsPresentationObject) object;
							// remove finds the listed entry only through NsViewObject equality
							// with this new wrapper; if nothing matches, the list is unchanged.
							remove(new NsViewObject(presentationObject));
						}
				} else if (eventType.equals("EventChange")) {
					if (object != null)
						if (object instanceof INsPresentationObject) {
							INsPresentationObject presentationObject = (INsPresentationObject) object;
							// A change event must be an NsPOChangeEvent, which carries the list of
							// changed attributes applied below.
							NsPOChangeEvent poChangeEvent = (NsPOChangeEvent)changeEvent;
                            List attributeChangeList = poChangeEvent.getChangedAttributeList();
							// create ViewObject from presentationObject so that it can be located in viewObjects_                    				
							NsViewObject viewObject = new NsViewObject(presentationObject);
							// get position of viewObject from viewObjects_
							int rowIndex = viewObjects_.indexOf(viewObject);
							// An object that is not listed is ignored, so a change event never
							// adds a row.
							if (rowIndex != -1) {
								INsViewObject oldViewObject = (INsViewObject) getElementAt(rowIndex);
								// Attributes are updated on the presentation object already held
								// by the listed entry, which must be an
								// NsDynamicPresentationObject; the temporary wrapper served only
								// for the lookup.
								NsDynamicPresentationObject poOld = (NsDynamicPresentationObject) oldViewObject.getPresentationObject();

								// After all attribute updates the same entry is set back at its
								// row, making the list model fire contentsChanged so listeners
								// redraw that row.
								Iterator iterator = attributeChangeList.iterator();				 
                                while (iterator.hasNext()) {
                                    NsDynamicAttributeChangeEvent  attrChangeEvent =
                                		(NsDynamicAttributeChangeEvent) iterator.next();
									poOld.updateAttribute( fmkContext,
													attrChangeEvent.getName(), 
													attrChangeEvent.getType(),
													attrChangeEvent.getNewValue() );					
                                }
							    set(rowIndex, oldViewObject);
							}
						}
				}
			}
		} else {
		       // The Runnable captures the final parameters and calls this method again on the
		       // dispatch thread, where the first branch is taken; segments posted from one update
		       // run in the order they were queued.
		       invokeLater(new Runnable() {
		            public void run() {
		                processEventsOnSEDT(fmkContext, firstEvent, lastEvent, eventList );
		        }});
		}

		if( traceOn ) {
            if( PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 16656L) ) {
	            FulVMMRAS.TraceLogger.exit(16656L,
											CLASS_NAME,
	    								processEventsOnSEDT);
            }
		}
	}
	//---------------------------------------------------------------------
	/**
	 * segmentAndProcessEvents().
	 * 
	 * Splits the triggering events into segments of 10 and hands each
	 * segment to processEventsOnSEDT().
	 */
    protected void segmentAndProcessEvents(final IFmkContext fmkContext, final List eventList )
    {
		boolean traceOn = ((IGate) FulVMMRAS.TraceLogger).isLogging();
		if( traceOn ) {
            if( PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 16528L) ) {
	            FulVMMRAS.TraceLogger.entry(16528L,
						                     CLASS_NAME,
									segmentAndProcessEvents, new Object[]{fmkContext, eventList});	                                                                         
            }
		}

		int segmentLength = 10;
		int listSize = eventList.size();
		int startEvent, endEvent;

		// Example: 23 events give calls for 0–9, 10–19 and 20–22, the last end clamped to listSize
		// - 1; 10 events give one call for 0–9, and an empty list gives none.
		for (startEvent = 0; startEvent < listSize; startEvent += segmentLength) {
            endEvent = startEvent + segmentLength - 1;
            endEvent = endEvent > (listSize - 1) ? (listSize - 1) : endEvent;
            processEventsOnSEDT(fmkContext, startEvent, endEvent, eventList);
		}

		if( traceOn ) {
            if( PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 16656L) ) {
	            FulVMMRAS.TraceLogger.exit(16656L,
												CLASS_NAME,	
	                							segmentAndProcessEvents
									);
            }
		}
	}
	//---------------------------------------------------------------------
	public void set(int index, INsViewObject aViewObject)
    {
				boolean      traceOn = ((IGate) FulVMMRAS.TraceLogger).isLogging(); 
        if(traceOn) {                                               
            if (PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 16512L) ) {
                FulVMMRAS.TraceLogger.entry(16512L,
                                                CLASS_NAME,
                       						  set,
               						  aViewObject);  
            }

        }
			
        INsLock lock = null;
        boolean bUnlockOnExit = false;
        try
        {
            lock = getLock();
            if (lock != null)
            {
                lock.acquire();
                bUnlockOnExit = true;
            }
 
            // DefaultListModel fires contentsChanged for the row; an index outside 0 to size - 1
            // throws, and the finally block then releases the lock.
            viewObjects_.set(index, aViewObject);
            if( bUnlockOnExit )
            {
                lock.release();
                bUnlockOnExit = false;
                lock = null;  // don't allow finally clause to release this again.

            }
         }
         finally
         {
            if (lock != null)
            {
                lock.release();
            }
         }
		if (traceOn) {
	         if (PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 
	                 16640L) ) {  
	            FulVMMRAS.TraceLogger.exit(  
	            			16640L,
	            			CLASS_NAME, 
	            			set);  
	         }
	     }        
	   
     }
	 
	//---------------------------------------------------------------------

	public void set(INsViewObject aViewObject)
    {
		boolean      traceOn = ((IGate) FulVMMRAS.TraceLogger).isLogging(); 
		if(traceOn) {                                               
	        if (PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 16512L) ) {
	        	FulVMMRAS.TraceLogger.entry(16512L,
												CLASS_NAME,
												set,
	   						  					aViewObject);  
	        	}

	    }
			
        INsLock lock = null;
        boolean bUnlockOnExit = false;
        try
        {
            lock = getLock();
            if (lock != null) {
                lock.acquire();
                bUnlockOnExit = true;
            }
 
            // When no equal element exists, nothing is set.
            int index = viewObjects_.indexOf( aViewObject );
            // The first equal element is replaced by aViewObject itself, so the stored instance
            // changes even though equality does not.
            if (index != -1)
                viewObjects_.set(index, aViewObject);
            if( bUnlockOnExit )
            {
                lock.release();
                bUnlockOnExit = false;
                lock = null;  // don't allow finally clause to release this again.

            }
         }
         finally
         {
            if (lock != null)
            {
                lock.release();
            }
         }
		if (traceOn) {
	        if (PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 
	                 16640L) ) {  
	            FulVMMRAS.TraceLogger.exit(  
	            			16640L,
	            			CLASS_NAME, 
	            			set);  
	        }
	    }        
	   
     }

    public void remove(INsViewObject aViewObject)
    {
		boolean      traceOn = ((IGate) FulVMMRAS.TraceLogger).isLogging(); 
		if(traceOn) {                                               
	         if (PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 16512L) ) {
         	   	FulVMMRAS.TraceLogger.entry(16512L,
								                CLASS_NAME,
												remove,
								  aViewObject);  
	         }

	    }

        INsLock lock = null;
        boolean bUnlockOnExit = false;
        try
        {
            lock = getLock();
            if (lock != null) {
                lock.acquire();
                bUnlockOnExit = true;
            }
            
            // removeElement drops only the first equal element and fires intervalRemoved; with no
            // match it does nothing.
            viewObjects_.removeElement(aViewObject);
            if( bUnlockOnExit )
            {
                lock.release();
                bUnlockOnExit = false;
                lock = null;  // don't allow finally clause to release this again.

            }
         }
         finally
         {
            if (lock != null) {
                lock.release();
            }
         }
		
		if (traceOn) {
	         if (PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 
	                 16640L) ) {   
	            FulVMMRAS.TraceLogger.exit(  
	            			16640L,
	            			CLASS_NAME, 
	            			remove);  
	         }
	     }        
	   
    }

    public void removeListDataListener(ListDataListener l)
	{
		viewObjects_.removeListDataListener(l);
	}

	public String toString()
	{
		StringBuffer rc = new StringBuffer(200);

		rc.append("\nFulListViewModel: ");
		rc.append("\n  nodes: ");

		// Appends one line per element from each view object's own toString after a fixed header,
		// reading without the lock.
		for (int cntr = 0; cntr < getSize(); cntr++)
		{
			INsViewObject viewObject = (INsViewObject) getElementAt(cntr);
			rc.append("\n").append(viewObject.toString());
		}
			
		return rc.toString();
	}

 
    //---------------------------------------------------------------------
    public void update(final IFmkContext fmkContext, final List eventList)
    {   // update() applies the change events to this VM and then to its clones.
		
    	boolean traceOn = ((IGate) FulVMMRAS.TraceLogger).isLogging(); 
    	if (traceOn) {                                               
             if (PfisLoggable.isLoggable(FulVMMRAS.TraceLogger, 16528L) ) {
                FulVMMRAS.TraceLogger.entry( 16528L,
   					                              CLASS_NAME,
					     						  update, new Object[]{eventList}); 
            }
	    }  // end of trace facility construct.
    	// the triggering change list events are always processed in segments
    	segmentAndProcessEvents( fmkContext, eventList );

	  	// Post event to clones, if any
	  	for (Iterator i = this.clonedVMs_.iterator(); i.hasNext();) {
			// Each clone runs its own update, so copies of copies also receive the events. Off the
			// dispatch thread update can return before any event is applied, and the same
			// eventList is read later by this model's and every clone's queued segments.
			FulListViewModel clonedVM = (FulListViewModel) i.next();
			clonedVM.update(fmkContext, eventList);
	 	}
		
		if (traceOn) {
	         if (PfisLoggable.isLoggable( FulVMMRAS.TraceLogger, 
						                  16656L) ) {  
	            FulVMMRAS.TraceLogger.exit( 16656L,
						     				 CLASS_NAME, 
						     				 update, eventList );  
	        }
	    }        

	}

   //---------------------------------------------------------------------
   /**
    * Method validSwingEnvironment().
    * 
    * helper method to check whether Swing is available, by calling
    * SwingUtilities.isEventDispatchThread() and catching anything it throws.
    */
   protected boolean validSwingEnvironment() {
       // Any Throwable from this probe, errors included, marks Swing as unusable, and
       // processEventsOnSEDT then applies events on the calling thread.
       boolean validEnv = true;
       
       try
       {
           SwingUtilities.isEventDispatchThread();
       }
       catch(Throwable any)
       {
           validEnv = false;
       }

       return validEnv;
   }

}
