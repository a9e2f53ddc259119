/*
 * Informational preference page that shows a logo beside a vertical stack of a text label and a
 * link, with every text taken from the preferences Messages bundle. It stores no preferences: the
 * constructor hides the Default and Apply buttons and init does nothing.
 */
package org.zenlevik.core.ui.preferences;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.zenlevik.core.ui.images.ImageId;
import org.zenlevik.core.ui.images.SharedImages;
import org.zenlevik.ui.controls.URLLink;

public class RootPreferencesPage extends PreferencePage implements
        IWorkbenchPreferencePage
{

    public RootPreferencesPage()
    {
        // Called in the constructor, before the page controls are created, because the page has no
        // values to restore or apply.
        noDefaultAndApplyButton();
    }

    @Override
    public Control createContents(Composite parent)
    {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        // Two columns: the logo in the first, the text stack in the second.
        gridLayout.numColumns = 2;
        container.setLayout(gridLayout);
        
        Label imageLabel = new Label(container, SWT.NONE);
        // Left-aligned and filled vertically, without grabbing extra width or height, so the text
        // column sits directly beside it.
        imageLabel.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false));
        
        SharedImages images = SharedImages.getInstance();
        imageLabel
                .setImage(images.getImage(ImageId.MISC__ZENLEVIK_CE_LOGO));
        
        Composite composite = new Composite(container, SWT.NONE);
        composite.setLayoutData(new GridData());
        // The vertical row layout puts the info label above the link.
        RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
        composite.setLayout(rowLayout);
        
        Label infoLabel = new Label(composite, SWT.NONE);
        infoLabel.setText(Messages.RootPreferencesPage_infoLabel);

        URLLink productLink = new URLLink(composite, SWT.NONE);
        productLink.setText(Messages.RootPreferencesPage_productLink);
     
        // The outer two-column composite is returned as the page's content control.
        return container;
    }

    @Override
    public void init(IWorkbench workbench)
    {
    }

}
