package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroPart;
import org.junit.jupiter.api.Test;
import org.zenlevik.designer.ui.intro.ZenlevikIntroPart;
import org.zenlevik.designer.ui.references.ReferencesView;

/** References view, perspectives with their plugin.xml layout, Welcome (intro) part. */
class WorkbenchPartsTest {

	@Test
	void builderPerspectiveOpensWithItsViews() {
		Ui.run(() -> {
			IWorkbenchPage page = Ui.page();
			page.setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry()
					.findPerspectiveWithId("org.zenlevik.designer.ui.BuilderPerspective"));
			assertEquals("org.zenlevik.designer.ui.BuilderPerspective", page.getPerspective().getId());
			assertNotNull(page.findViewReference("org.eclipse.ui.navigator.ProjectExplorer"));
			assertNotNull(page.findViewReference("org.zenlevik.designer.ui.references.ReferencesView"));
			return null;
		});
	}

	@Test
	void directorPerspectiveOpensWithItsViews() {
		Ui.run(() -> {
			IWorkbenchPage page = Ui.page();
			page.setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry()
					.findPerspectiveWithId("org.zenlevik.designer.ui.DirectorPerspective"));
			assertNotNull(page.findViewReference("org.eclipse.ui.navigator.ProjectExplorer"));
			assertNotNull(page.findViewReference("org.zenlevik.designer.ui.references.ReferencesView"));
			return null;
		});
	}

	@Test
	void referencesViewShowsItsLabel() {
		Ui.run(() -> {
			IViewPart view = Ui.page().showView("org.zenlevik.designer.ui.references.ReferencesView");
			assertInstanceOf(ReferencesView.class, view);
			assertNotNull(Ui.find(view.getSite().getShell(), Label.class, "This is a Placeholder for the Zenlevik References view."));
			return null;
		});
	}

	@Test
	void welcomeShowsTheIntroPartOfTheProduct() {
		Ui.run(() -> {
			IIntroPart intro = PlatformUI.getWorkbench().getIntroManager().showIntro(Ui.page().getWorkbenchWindow(), true);
			assertInstanceOf(ZenlevikIntroPart.class, intro);
			PlatformUI.getWorkbench().getIntroManager().closeIntro(intro);
			return null;
		});
	}
}
