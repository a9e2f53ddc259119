/*
 * Stand-in for the EMF Transaction library (org.eclipse.emf.transaction), which no registry serves
 * in a version that runs on this platform. Only what the plug-in calls is here.
 */
package org.eclipse.emf.transaction;

/**
 * A piece of work for TransactionalEditingDomain.runExclusive that hands back a result.
 * 
 * @param <T> the type of the result
 */
public interface RunnableWithResult<T> extends Runnable
{
	T getResult();

	/**
	 * Base for runnables that store their result with setResult from run().
	 */
	abstract class Impl<T> implements RunnableWithResult<T>
	{
		private T result;

		public T getResult()
		{
			return result;
		}

		protected void setResult(T result)
		{
			this.result = result;
		}
	}
}
