package org.zenlevik.core.ui.images;

/**
 * Image folders; each ImageId name begins with one of these names, followed by the delimiter.
 */
public enum ImageFolder
{
	// Place holder for a missing folder
	MISSING_FOLDER,
	
	// Eclipse images, i.e., images not provided by this plug-in
	WORKBENCH,
	
	// Small actions images
	ACTIONS_SMALL,

	// Large icons representing CoreType objects that are shown on certain views
	CORE_TYPE_LARGE,
	
	// small icons representing CoreType objects that are shown on certain views
	CORE_TYPE_SMALL,
	
	// small images used in property views
	EDIT_SMALL,
	
	// Tree content
	LINKS,
	
	// Various one's or two's
	MISC,
	
	// overlays to represent CoreType object that are either extended 
	// or inherited from other types
	OVERLAY,
	
	// Images that display on the perspective
	PERSPECTIVE,
	
	// Images for the new wizards
	WIZBAN_NEW,
	
	// images used to represent variable paths, names and dialogs
	VARIABLES,
	
	// images used for step diagram large icons
	STEPS_LARGE,
	
	// images used for step diagram small icons
	STEPS_SMALL,
	
	// images specific to the step diagrams
	STEPS,
}
