/*
 * Shows the workbench intro in standby mode in the active window, and can be reached both as a
 * command handler and as a window action delegate. run forwards to execute with a null event,
 * which works because execute never reads its event. init and selectionChanged keep no state.
 */
package org.zenlevik.designer.ui.actions;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroManager;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * Implements the Welcome action in the help menu. 
 */
public class ShowWelcomeCommand extends AbstractHandler implements IWorkbenchWindowActionDelegate{

	public Object execute(ExecutionEvent event){
		IIntroManager intro = PlatformUI.getWorkbench().getIntroManager();		
		intro.showIntro(EclipseUIUtils.getActiveWorkbenchWindow(), true);
		return null;
	}

	public void run(IAction action){
		execute(null);
	}
	
	public void init(IWorkbenchWindow window){
		
	}
	
	public void selectionChanged(IAction action, ISelection selection){
		
	}
}
