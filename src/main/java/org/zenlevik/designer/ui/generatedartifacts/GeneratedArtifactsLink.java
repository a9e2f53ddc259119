/*
 * Shows a hyperlink that, when clicked, opens a hover popup listing the generated artifacts of the
 * model from modelProvider. The popup is given this object as its CompositeProvider, whose
 * createHoverContent builds a GeneratedArtifactsTree and whose getHoverLocation returns a point
 * just below the link. The shorter constructors chain down to the six-argument one, which stores
 * the width, text, provider and optional image before building the link.
 */
package org.zenlevik.designer.ui.generatedartifacts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.eclipse.emf.ModelProvider;
import org.zenlevik.ui.controls.BaseComposite;
import org.zenlevik.ui.dialogs.CompositeHoverPopup;

public class GeneratedArtifactsLink extends BaseComposite implements CompositeHoverPopup.CompositeProvider {

  /**
   * Replaced each time createHoverContent runs, so it refers only to the tree of the most recent
   * popup.
   */
  private GeneratedArtifactsTree generatedArtifactsComposite;

  private ModelProvider modelProvider;

  private ImageHyperlink link;

  /**
   * Width handed to every popup this link opens; it is 300 when the shorter constructors supply
   * DEFAULT_WIDTH.
   */
  private int width;

  private String linkText;

  private Image linkImage;

  final static public int DEFAULT_WIDTH = 300;

  final static public String DEFAULT_LINK_TEXT = Messages.GeneratedArtifactLink_GENERATED_FILES;

  public GeneratedArtifactsLink(ModelProvider modelProvider, Composite parent, int style) {
    this(modelProvider, parent, style, DEFAULT_WIDTH);
  }

  public GeneratedArtifactsLink(ModelProvider modelProvider, Composite parent, int style, int width) {
    this(modelProvider, parent, style, width, DEFAULT_LINK_TEXT);
  }

  public GeneratedArtifactsLink(ModelProvider modelProvider, Composite parent, int style, int width, String linkText) {
    this(modelProvider, parent, style, width, linkText, null);
  }

  public GeneratedArtifactsLink(ModelProvider modelProvider, Composite parent, int style, int width, String linkText, Image linkImage) {
    super(parent, style, false);
    this.width = width;
    this.linkText = linkText;
    this.modelProvider = modelProvider;
    this.linkImage = linkImage;
    initContents();
  }

  public void initContents() {
    // Kept in a local because inside the anonymous listener "this" means the listener, not this
    // composite.
    final CompositeHoverPopup.CompositeProvider provider = this;
    final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    setLayout(new GridLayout(1, true));
    
    link = new ImageHyperlink(this, SWT.NONE);
    link.setText(linkText);
    link.setLayoutData(gridData);
    if (linkImage != null) {
      link.setImage(linkImage);
    }

    link.addHyperlinkListener(new HyperlinkAdapter() {
      @Override
      public void linkActivated(HyperlinkEvent event) {
        // A new popup is built on every click, parented to the link's shell and sized with the
        // stored width.
        final CompositeHoverPopup details = new CompositeHoverPopup(link.getShell(),
            provider, width);
        details.open();
      }
    });
  }

  @Override
  public Composite createHoverContent(Composite parent) {
    generatedArtifactsComposite = new GeneratedArtifactsTree(parent, SWT.NONE);
    // The model must be an IZenlevikElement, or the cast throws. A null model still reaches the
    // tree, which shows it as empty.
    generatedArtifactsComposite.setModel((IZenlevikElement) modelProvider.getModel());
    return generatedArtifactsComposite;
  }

  @Override
  public void adaptWith(FormToolkit toolkit) {
    super.adaptWith(toolkit);
    toolkit.adapt(link, true, true);
    toolkit.getHyperlinkGroup().add(link);
  }

  @Override
  public Point getHoverLocation() {
    // The link's location is relative to its parent, so it is converted through the parent;
    // the popup then appears 10 pixels below that point.
    final Point p = link.getParent().toDisplay(link.getLocation());
    p.y += 10;
    return p;
  }
}
