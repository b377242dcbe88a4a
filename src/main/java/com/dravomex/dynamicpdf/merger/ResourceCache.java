package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;

import java.util.Hashtable;

/**
 * The output resources made for objects of a source document, by source object number.
 */
class ResourceCache {
	private Hashtable resources = new Hashtable();

	void add(int objectNumber, Resource resource) {
		if (resource != null)
			resources.put(new Integer(objectNumber), resource);
	}
}
