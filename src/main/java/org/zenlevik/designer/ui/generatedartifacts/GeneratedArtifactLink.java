/*
 * Shows a single hyperlink that, when clicked, opens the generated artifacts of the element from
 * modelProvider in an editor. The shorter constructors chain down to the five-argument one, which
 * stores the text, the provider and an optional image and then builds the link. A form using this
 * control calls adaptWith to give the link the toolkit's look and hover behavior. The element is
 * looked up at click time, not when the control is built.
 */
package org.zenlevik.designer.ui.generatedartifacts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.zenlevik.core.ZenlevikCorePlugin;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.action.step.Step;
import org.zenlevik.core.model.context.IZenlevikElementProvider;
import org.zenlevik.ui.controls.BaseComposite;

public class GeneratedArtifactLink extends BaseComposite {

  private IZenlevikElementProvider modelProvider;

  private ImageHyperlink link;

  private String linkText;

  private Image linkImage;

  final static public int DEFAULT_WIDTH = 300;

  final static public String DEFAULT_LINK_TEXT = Messages.GeneratedArtifactLink_GENERATED_FILES;

  public GeneratedArtifactLink(IZenlevikElementProvider modelProvider, Composite parent, int style) {
    this(modelProvider, parent, style, DEFAULT_LINK_TEXT);
  }

  public GeneratedArtifactLink(IZenlevikElementProvider modelProvider, Composite parent, int style, String linkText) {
    this(modelProvider, parent, style, linkText, null);
  }

  public GeneratedArtifactLink(IZenlevikElementProvider modelProvider, Composite parent, int style, String linkText, Image linkImage) {
    // Fields are set before initContents because it reads linkText and linkImage to build the
    // link.
    super(parent, style, false);
    this.linkText = linkText;
    this.modelProvider = modelProvider;
    this.linkImage = linkImage;
    initContents();
  }

  public void initContents() {
    // The link fills its cell in both directions.
    final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    setLayout(new GridLayout(1, true));
    
    link = new ImageHyperlink(this, SWT.NONE);
    link.setText(linkText);
    link.setLayoutData(gridData);
    // A null image leaves the link as text only; the shorter constructors always pass null.
    if (linkImage != null) {
      link.setImage(linkImage);
    }

    link.addHyperlinkListener(new HyperlinkAdapter() {
      @Override
      public void linkActivated(HyperlinkEvent event) {
        try {
          // The provider is asked again on every click, so the link always follows the element
          // that is current at that moment.
          IZenlevikElement element = modelProvider.getElement();
          IReference reference = null;
          // A step is resolved through its parent action's reference, so clicking on a step opens
          // the artifacts of the action that owns it.
          if (element instanceof Step) {
            reference = ((Step)element).getParentAction().getReference();
          }
          else {
            reference = element.getReference();
          }

          UIGeneratedArtifactsExtension.getUIInstance().openInEditor(reference);
        } catch (Exception e) {
          ZenlevikCorePlugin.logger().error(e);
        }
      }
    });
  }

  public void adaptWith(FormToolkit toolkit) {
    super.adaptWith(toolkit);
    toolkit.adapt(link, true, true);
    // Joining the toolkit's hyperlink group gives the link the shared hover color and underline
    // settings.
    toolkit.getHyperlinkGroup().add(link);
  }
}
