package com.dravomex.dynamicpdf;

/**
 * A page entry of a merged structure element that stands for a resource placed
 * on a page; the resource is set once the page is merged.
 */
public class ResourceReference extends PageRange {
	private Resource resource;
	private boolean resolved;

	public ResourceReference(int pageNumber) {
		super(pageNumber, pageNumber);
	}

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public void setResolved(boolean resolved) {
		this.resolved = resolved;
	}

	public boolean isResourceReference() {
		return true;
	}

	public boolean isOnPage(int pageNumber) {
		return pageNumber >= getStart() && pageNumber <= getEnd();
	}
}
