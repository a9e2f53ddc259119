package org.zenlevik.designer.ui.navigator;

/**
 * Interface to mark folders representing a zenlevik web content.
 */
public interface IZenlevikWebContentsFolderAdapter
{

}
