/*
 * Query text tab of the named query editor: radio buttons choose the query syntax, and a
 * variable-aware text field holds the query, with buttons beside it to choose model elements and
 * open an expression editor. Controls come from a DataBindingWidgetFactory built over an
 * EMFDataBindingProvider, and each is tied to a model feature by name, such as 'queryType' or
 * 'queryText'. initDataBindings builds one DesignContext for the query, shares it with the text
 * field and both buttons, sets the editing domain and binds. setActive binds again whenever the
 * tab is activated.
 */
package org.zenlevik.designer.ui.namedquery.editor;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.core.model.context.DesignContext;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.data.NamedQuery;
import org.zenlevik.core.model.data.QuerySyntaxType;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.core.ui.images.ImageFolder;
import org.zenlevik.core.ui.images.ZenlevikTypeImage;
import org.zenlevik.core.ui.util.DataBindingWidgetFactory;
import org.zenlevik.designer.ui.controls.ZenlevikElementChooserButton;
import org.zenlevik.designer.ui.controls.VariableTextControl;
import org.zenlevik.designer.ui.controls.expressioneditor.EditExpressionButton;
import org.zenlevik.designer.ui.controls.expressioneditor.ExpressionEditorContextProvider;
import org.zenlevik.designer.ui.controls.expressioneditor.ExpressionEditorContextProviderAdapter;
import org.zenlevik.designer.ui.namedquery.Messages;
import org.zenlevik.ui.databinding.emf.EMFDataBindingProvider;
import org.zenlevik.ui.util.EclipseUIUtils;

public class QueryTextPage extends ModelObjectFormPage
{
	private VariableTextControl queryTextField;
	/**
	 * Created in the constructor together with the widget factory that uses it, so both exist
	 * before createFormContent runs.
	 */
	private EMFDataBindingProvider dataBindingProvider;
	private DataBindingWidgetFactory widgetFactory;
	private ZenlevikElementChooserButton variablesButton;
	private EditExpressionButton editExpressionButton;
	/**
	 * Kept so that getContextInstruction can read which syntax is selected.
	 */
	private Button jpaNativeButton;

	/**
	 * Radio labels copied from Messages when this class is initialized.
	 */
	public static final String QUERY_TYPE_JPQL_DISPLAY =
			Messages.QueryTextPage_JPQL_label; 
	public static final String QUERY_TYPE_JPA_NATIVE_DISPLAT =
			Messages.QueryTextPage_JPA_NATIVE_LABEL; 

	public QueryTextPage(FormEditor editor, String id, String title)
	{
		super(editor, id, title);

		setHelpContextID("org.zenlevik.core.doc.H192"); //$NON-NLS-1$
		dataBindingProvider = new EMFDataBindingProvider();
		widgetFactory = new DataBindingWidgetFactory(dataBindingProvider);		
	}

	@Override
	public void setActive(boolean active)
	{
		// Binding happens only on activation and before the superclass call; deactivation passes
		// straight through. initDataBindings also binds, so the first activation may bind the
		// model a second time.
		if(active)
		{
			dataBindingProvider.bind(getModel());
		}
		super.setActive(active);
	}

	@Override
	protected DataBindingContext initDataBindings(EditingDomain editDomain)
	{
		// One context instance serves the text field and both buttons, so the chooser's context,
		// which contextProvider.getContext returns, is this same object.
		DesignContext designContext = new DesignContext((NamedQuery)getModel());
		
		queryTextField.setContext(designContext);
		variablesButton.setContext(designContext);
		editExpressionButton.setContext(designContext);
		
		// The editing domain is given to the provider before bind is called.
		dataBindingProvider.setEditingDomain(editDomain);
		dataBindingProvider.bind(getModel());
		
		return null;
	}
	
	@Override
	protected void createFormContent(IManagedForm managedForm)
	{
		super.createFormContent(managedForm);
		
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm scrolledForm = managedForm.getForm();
		Composite body = scrolledForm.getBody();
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		body.setLayout(gridLayout);
		scrolledForm.setText(Messages.NamedQueriesPage_title);
		toolkit.paintBordersFor(body);
		
		Section queryTypeSection = toolkit.createSection(body,
				Section.DESCRIPTION | ExpandableComposite.TITLE_BAR);
		queryTypeSection.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		queryTypeSection.setDescription(Messages.QueryTextPage_QueryTypeSection_description);
		queryTypeSection.setText(Messages.QueryTextPage_QueryTypeSection_title);
		
		Composite queryTypeComposite = widgetFactory.createCompositeControl(queryTypeSection);
		RowLayout rowLayout = new RowLayout();
		queryTypeComposite.setLayout(rowLayout);
		// The layout is held by reference, so setting a 10-pixel spacing after setLayout still
		// takes effect.
		rowLayout.spacing = 10;
		// Both radios share the 'queryType' feature, and each carries the string form of its
		// QuerySyntaxType value, for example QuerySyntaxType.JPANATIVE.toString() for the native
		// button.
		widgetFactory.createRadioControl(queryTypeComposite, QUERY_TYPE_JPQL_DISPLAY, QuerySyntaxType.JPQL.toString(), "queryType"); //$NON-NLS-1$
		jpaNativeButton = widgetFactory.createRadioControl(queryTypeComposite, QUERY_TYPE_JPA_NATIVE_DISPLAT, QuerySyntaxType.JPANATIVE.toString(), "queryType"); //$NON-NLS-1$
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = SWT.FILL;
		queryTypeComposite.setLayoutData(gridData);
		toolkit.adapt(queryTypeComposite);
		// The composite is adapted to the form toolkit first, then each of its children.
		EclipseUIUtils.adaptAllChildren(queryTypeComposite, toolkit);
		queryTypeSection.setClient(queryTypeComposite);

		Section queryTextSection = toolkit.createSection(body,
				Section.DESCRIPTION | ExpandableComposite.TITLE_BAR);
		queryTextSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		queryTextSection.setDescription(Messages.NamedQueriesPage_QueryTextSection_description);
		queryTextSection.setText(Messages.NamedQueriesPage_QueryTextSection_label);
		
		Composite queryTextComposite = widgetFactory.createCompositeControl(queryTextSection);
		queryTextComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		queryTextComposite.setLayout(new GridLayout(2, false));
		// 'queryText' names the model feature this text control is tied to.
		queryTextField = widgetFactory.createVariableTextControl(queryTextComposite, true, true, "queryText"); //$NON-NLS-1$
		queryTextField.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Composite buttonComposite = widgetFactory.createCompositeControl(queryTextComposite);
		gridData = new GridData();
		// The button column grabs vertical space but aligns to the top, so the buttons sit beside
		// the first lines of the text.
		gridData.grabExcessVerticalSpace = true;
		gridData.verticalAlignment = SWT.TOP;
		buttonComposite.setLayoutData(gridData);
		rowLayout = new RowLayout();
		rowLayout.type = SWT.VERTICAL;
		rowLayout.fill = true;
		buttonComposite.setLayout(rowLayout);
		variablesButton = widgetFactory.createZenlevikElementChooserButton(buttonComposite, queryTextField);
		// contextProvider is a field initializer set during construction, so it is not null when
		// passed here.
		editExpressionButton = widgetFactory.createEditExpressionButton(buttonComposite, queryTextField, contextProvider);
		toolkit.adapt(queryTextComposite);
		EclipseUIUtils.adaptAllChildren(queryTextComposite, toolkit);
		queryTextSection.setClient(queryTextComposite);
	}
	
	public void setWidgetIDs()
	{
	}
	
	/**
	 * Answers the expression editor's questions at call time by reading jpaNativeButton,
	 * queryTextField and variablesButton. Its methods need createFormContent to have run, and
	 * getContext also needs initDataBindings.
	 */
	private ExpressionEditorContextProvider contextProvider = new ExpressionEditorContextProviderAdapter()
	{
		@Override
		public Image getLargeStepImage()
		{
			return ZenlevikTypeImage.getImage(CommonZenlevikTypes.NAMEDQUERY, ImageFolder.CORE_TYPE_LARGE);
		}

		@Override
		public String getContextInstruction()
		{
			// Whenever the native radio is not selected, the JPQL instruction is returned.
			if (jpaNativeButton.getSelection())
				return	Messages.QueryTextPage_contextInstructionJpaNative;
			
			return Messages.QueryTextPage_contextInstructionJpql;
		}

		@Override
		public ZenlevikType getExpressionType()
		{
			return CommonZenlevikTypes.VARIABLETEXT;
		}

		@Override
		public String getInitialValue()
		{
			// The editor opens with the text currently in the widget, read from the control rather
			// than from the model.
			return queryTextField.getTextControl().getText();
		}

		@Override
		public boolean showFunctions()
		{
			// The expression editor opened from this page offers no functions.
			return false;
		}

		@Override
		public IModelContext getContext()
		{
			return variablesButton.getContext();
		}
	};	
}
