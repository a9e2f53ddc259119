/*
 * Stand-in for the EMF Transaction library (org.eclipse.emf.transaction), which no registry serves
 * in a version that runs on this platform. Only what the plug-in calls is here.
 */
package org.eclipse.emf.transaction;

import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;

/**
 * An EMF.Edit editing domain, with its own command stack and resource set, whose readers and
 * writers can take turns: runExclusive runs a piece of work while no other thread is inside
 * runExclusive on the same domain.
 */
public class TransactionalEditingDomain extends AdapterFactoryEditingDomain
{
	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * Creates a domain with a fresh command stack and resource set; the resource set finds its way
	 * back to this domain (see TransactionUtil).
	 */
	public TransactionalEditingDomain(AdapterFactory adapterFactory)
	{
		super(adapterFactory, new BasicCommandStack());
	}

	/**
	 * Runs the runnable on the calling thread while holding this domain's lock.
	 * 
	 * @return the runnable's result when it is a RunnableWithResult, else null
	 * @throws InterruptedException when the thread is interrupted while waiting for the lock
	 */
	public Object runExclusive(Runnable runnable) throws InterruptedException
	{
		lock.lockInterruptibly();
		try
		{
			runnable.run();
		} finally
		{
			lock.unlock();
		}
		return runnable instanceof RunnableWithResult ? ((RunnableWithResult<?>) runnable).getResult() : null;
	}

}
