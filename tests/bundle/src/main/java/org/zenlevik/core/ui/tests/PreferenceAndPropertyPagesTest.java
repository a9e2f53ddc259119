package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.ZenlevikSettings;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.NatureUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.designer.ui.preferences.UIPreferenceConstants;

/** Root preference page, preference pages, project property page, as the workbench dialogs open them. */
class PreferenceAndPropertyPagesTest {

	private static final String ROOT = "org.zenlevik.core.ui.preferences.RootPreferencesPage";

	private static final String PAGES = "org.zenlevik.designer.ui.preferences.";

	private static PreferenceDialog open(PreferenceDialog dialog) {
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private static PreferenceDialog preferences(String pageId) {
		return open(PreferencesUtil.createPreferenceDialogOn(Ui.page().getWorkbenchWindow().getShell(), pageId, null, null));
	}

	private static void click(Button button, boolean selected) {
		button.setSelection(selected);
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static void choose(Combo combo, int index) {
		combo.select(index);
		combo.notifyListeners(SWT.Selection, new Event());
	}

	private static void ok(PreferenceDialog dialog) {
		Ui.find(dialog.getShell(), Button.class, "Apply and Close").notifyListeners(SWT.Selection, new Event());
	}

	private static List<Combo> combos(Control control, List<Combo> found) {
		if (control instanceof Combo combo) {
			found.add(combo);
		}
		for (Control child : control instanceof Composite composite ? composite.getChildren() : new Control[0]) {
			combos(child, found);
		}
		return found;
	}

	@Test
	void rootPageShowsItsTextAndHoldsTheThreePages() {
		Ui.run(() -> {
			PreferenceDialog dialog = preferences(ROOT);
			assertNotNull(Ui.find(dialog.getShell(), Label.class, "Zenlevik settings are on the pages below. For more information, visit:"));
			IPreferenceNode root = dialog.getPreferenceManager().find(ROOT);
			assertEquals(List.of(PAGES + "DesignerPreferencesPage", PAGES + "CodeGenerationPreferencesPage", PAGES + "DeploymentPreferencesPage"),
					Arrays.stream(root.getSubNodes()).map(IPreferenceNode::getId).sorted((a, b) -> order(a) - order(b)).toList());
			dialog.close();
			return null;
		});
	}

	private static int order(String id) {
		return id.contains("Designer") ? 0 : id.contains("Code") ? 1 : 2;
	}

	@Test
	void designerPageStoresAndRestoresItsValues() {
		boolean validate = !ZenlevikCoreUIPlugin.getDefault().getPreferenceStore().getBoolean(UIPreferenceConstants.ENABLE_IN_MEMORY_VALIDATION);
		String[] chosen = new String[1];
		int index = Ui.call(() -> {
			PreferenceDialog dialog = preferences(PAGES + "DesignerPreferencesPage");
			click(Ui.find(dialog.getShell(), Button.class, "Validate models while editing"), validate);
			Combo fieldType = combos(dialog.getShell(), new ArrayList<>()).get(1);
			int i = fieldType.indexOf(fieldType.getText()) == 2 ? 3 : 2;
			choose(fieldType, i);
			chosen[0] = fieldType.getText();
			ok(dialog);
			return i;
		});
		String label = chosen[0];
		assertEquals(validate, ZenlevikCoreUIPlugin.getDefault().getPreferenceStore().getBoolean(UIPreferenceConstants.ENABLE_IN_MEMORY_VALIDATION));
		assertEquals(PrimitiveType.VALUES.get(index).getLiteral(),
				ZenlevikCoreUIPlugin.getDefault().getPreferenceStore().getString(UIPreferenceConstants.DEFAULT_FIELD_TYPE));
		Ui.run(() -> {
			PreferenceDialog dialog = preferences(PAGES + "DesignerPreferencesPage");
			assertEquals(validate, Ui.find(dialog.getShell(), Button.class, "Validate models while editing").getSelection());
			assertEquals(label, combos(dialog.getShell(), new ArrayList<>()).get(1).getText());
			dialog.close();
			return null;
		});
	}

	@Test
	void codeGenerationPageStoresAndRestoresItsValuesInTheCorePreferences() {
		IEclipsePreferences core = InstanceScope.INSTANCE.getNode("org.zenlevik.core");
		boolean merge = !core.getBoolean("preferences.codegen.mergeGeneratedJava", false);
		String action = "KEEP".equals(core.get("preferences.codegen.erroredFilesAction", null)) ? "OVERWRITE" : "KEEP";
		Ui.run(() -> {
			PreferenceDialog dialog = preferences(PAGES + "CodeGenerationPreferencesPage");
			click(Ui.find(dialog.getShell(), Button.class, "Merge generated Java with existing code"), merge);
			choose(combos(dialog.getShell(), new ArrayList<>()).get(0), "KEEP".equals(action) ? 2 : 1);
			ok(dialog);
			return null;
		});
		assertEquals(merge, core.getBoolean("preferences.codegen.mergeGeneratedJava", !merge));
		assertEquals(action, core.get("preferences.codegen.erroredFilesAction", null));
		Ui.run(() -> {
			PreferenceDialog dialog = preferences(PAGES + "CodeGenerationPreferencesPage");
			assertEquals(merge, Ui.find(dialog.getShell(), Button.class, "Merge generated Java with existing code").getSelection());
			assertEquals("KEEP".equals(action) ? "Keep the existing file" : "Overwrite", combos(dialog.getShell(), new ArrayList<>()).get(0).getText());
			dialog.close();
			return null;
		});
	}

	@Test
	void deploymentPageStoresAndRestoresItsValuesInTheCorePreferences() {
		IEclipsePreferences core = InstanceScope.INSTANCE.getNode("org.zenlevik.core");
		boolean logSql = !core.getBoolean("preferences.deployer.logSql", false);
		Ui.run(() -> {
			PreferenceDialog dialog = preferences(PAGES + "DeploymentPreferencesPage");
			click(Ui.find(dialog.getShell(), Button.class, "Log SQL statements"), logSql);
			ok(dialog);
			return null;
		});
		assertEquals(logSql, core.getBoolean("preferences.deployer.logSql", !logSql));
		Ui.run(() -> {
			PreferenceDialog dialog = preferences(PAGES + "DeploymentPreferencesPage");
			assertEquals(logSql, Ui.find(dialog.getShell(), Button.class, "Log SQL statements").getSelection());
			dialog.close();
			return null;
		});
	}

	@Test
	void projectPropertiesToggleTheContributedBuilderAndTheDSLSetting() throws Exception {
		IProject project = Models.project("projectProperties");
		assertTrue(NatureUtils.hasBuilder(project, "org.zenlevik.core.builder"));
		for (boolean on : new boolean[] { false, true }) {
			Ui.run(() -> {
				PreferenceDialog dialog = open(PreferencesUtil.createPropertyDialogOn(Ui.page().getWorkbenchWindow().getShell(), project,
						"org.zenlevik.core.ui.propertypages.ZenlevikProjectProperties", null, null));
				// the plug-in's own model builder, contributed as a user-configurable builder
				Button builder = Ui.find(dialog.getShell(), Button.class, "Zenlevik Model Builder");
				Button showDsl = Ui.find(dialog.getShell(), Button.class, "Show the DSL in the Project Explorer");
				assertEquals(!on, builder.getSelection());
				assertFalse(showDsl.getSelection());
				click(builder, on);
				click(showDsl, on);
				ok(dialog);
				return null;
			});
			assertEquals(on, NatureUtils.hasBuilder(project, "org.zenlevik.core.builder"));
			assertEquals(String.valueOf(!on), ZenlevikSettings.getInstance().getProperty(project, "hide.dsl"));
		}
	}

	@Test
	void deploymentPageListsTheConnectionsCreatedThroughItsLinkAndStoresTheSelectedOne() {
		Ui.run(() -> {
			PreferenceDialog dialog = preferences(PAGES + "DeploymentPreferencesPage");
			Link link = Ui.find(dialog.getShell(), Link.class, "<a>Create a new connection...</a>");
			for (String name : new String[] { "orders", "billing", null }) {
				// the link asks for the new connection's name in a dialog, answered here (null: cancelled)
				Display.getCurrent().asyncExec(() -> Arrays.stream(Display.getCurrent().getShells()).filter(s -> s.getData() instanceof InputDialog)
						.forEach(s -> {
							Ui.find(s, Text.class, "").setText(name == null ? "ignored" : name);
							Ui.find(s, Button.class, name == null ? IDialogConstants.CANCEL_LABEL : IDialogConstants.OK_LABEL)
									.notifyListeners(SWT.Selection, new Event());
						}));
				link.notifyListeners(SWT.Selection, new Event());
			}
			Combo connections = combos(dialog.getShell(), new ArrayList<>()).get(0);
			assertEquals(List.of("billing", "orders"), List.of(connections.getItems()));
			assertEquals("billing", connections.getText());
			ok(dialog);
			return null;
		});
		assertEquals("billing", InstanceScope.INSTANCE.getNode("org.zenlevik.core").get("preferences.deployer.defaultDatasourceConnection", null));
	}
}
