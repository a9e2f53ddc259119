package org.zenlevik.ui.forms;

import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.zenlevik.ui.util.EclipseUIUtils;
import org.zenlevik.ui.util.HelpUtils;

/**
 * A form page of a BaseFormEditor. It carries a context help id, tags its widgets, offers a hyperlink listener
 * that switches the editor to the page named by the link's href, commits pending edits before a
 * save, and runs cut, copy and paste on its focused text field.
 */
public abstract class BaseFormPage extends FormPage
{
	private String helpContextID;

	private IHyperlinkListener showPageListener;

	public BaseFormPage(FormEditor editor, String id, String title)
	{
		super(editor, id, title);
	}

	/**
	 * Sets the context help of the page's controls (now, or when they are created).
	 */
	public void setHelpContextID(String helpContextID)
	{
		this.helpContextID = helpContextID;
		HelpUtils.setHelpID(getPartControl(), helpContextID);
	}

	public String getHelpContextID()
	{
		return helpContextID;
	}

	@Override
	public void createPartControl(Composite parent)
	{
		super.createPartControl(parent);
		HelpUtils.setHelpID(getPartControl(), helpContextID);
		setWidgetIDs();
	}

	/**
	 * Gives the page's controls their widget identifiers (see WidgetIdentifier); called once the
	 * form content exists. Nothing by default.
	 */
	protected void setWidgetIDs()
	{
	}

	/**
	 * @return a listener that shows the editor page whose id is the activated link's href
	 */
	public IHyperlinkListener getShowPageHyperlinkListener()
	{
		if (showPageListener == null)
		{
			showPageListener = new HyperlinkAdapter()
			{
				@Override
				public void linkActivated(HyperlinkEvent e)
				{
					if (e.getHref() != null)
						getEditor().setActivePage(e.getHref().toString());
				}
			};
		}
		return showPageListener;
	}

	/**
	 * @return whether the page's form has been created and is still alive
	 */
	public boolean isValid()
	{
		IManagedForm form = getManagedForm();
		return form != null && !form.getForm().isDisposed();
	}

	/**
	 * Applies the edit still pending in the focused field and commits the form's parts, before
	 * the editor writes the model.
	 */
	public void prepareToSave(EditingDomain editingDomain)
	{
		if (!isValid())
			return;
		Control focused = EclipseUIUtils.getFocusedChild(getManagedForm().getForm());
		if (focused != null)
			focused.notifyListeners(SWT.FocusOut, null);
		getManagedForm().commit(true);
	}

	/**
	 * @return the focused text control of this page, or null
	 */
	protected Control getFocusedText()
	{
		if (!isValid())
			return null;
		Control focused = EclipseUIUtils.getFocusedChild(getManagedForm().getForm());
		return focused instanceof Text || focused instanceof StyledText ? focused : null;
	}

	private static boolean hasSelectedText(Control text)
	{
		return text instanceof Text ? ((Text) text).getSelectionCount() > 0 : ((StyledText) text).getSelectionCount() > 0;
	}

	private static boolean isEditable(Control text)
	{
		return text instanceof Text ? ((Text) text).getEditable() : ((StyledText) text).getEditable();
	}

	public boolean canCopy(ISelection selection)
	{
		Control text = getFocusedText();
		return text != null && hasSelectedText(text);
	}

	public boolean canCut(ISelection selection)
	{
		Control text = getFocusedText();
		return text != null && isEditable(text) && hasSelectedText(text);
	}

	public boolean canPasteFromClipboard()
	{
		Control text = getFocusedText();
		if (text == null || !isEditable(text))
			return false;
		Clipboard clipboard = new Clipboard(text.getDisplay());
		try
		{
			return clipboard.getContents(TextTransfer.getInstance()) != null;
		} finally
		{
			clipboard.dispose();
		}
	}

	/**
	 * Runs cut, copy, paste or select all on the focused text field.
	 */
	public void performGlobalAction(String actionId)
	{
		Control control = getFocusedText();
		if (control instanceof Text)
		{
			Text text = (Text) control;
			if (ActionFactory.CUT.getId().equals(actionId))
				text.cut();
			else if (ActionFactory.COPY.getId().equals(actionId))
				text.copy();
			else if (ActionFactory.PASTE.getId().equals(actionId))
				text.paste();
			else if (ActionFactory.SELECT_ALL.getId().equals(actionId))
				text.selectAll();
		} else if (control instanceof StyledText)
		{
			StyledText text = (StyledText) control;
			if (ActionFactory.CUT.getId().equals(actionId))
				text.cut();
			else if (ActionFactory.COPY.getId().equals(actionId))
				text.copy();
			else if (ActionFactory.PASTE.getId().equals(actionId))
				text.paste();
			else if (ActionFactory.SELECT_ALL.getId().equals(actionId))
				text.selectAll();
		}
	}
}
