/*
 * AnnotationList turns a page's annotation array into one ResourceEntry per item and later replays
 * those entries when the page is written, flattened or copied. The constructor builds entries from
 * indirect references or inline dictionaries, counts them into two kinds, and loads a PdfFormField
 * for each referenced dictionary that is a form field. writeReferences and flattenFormFields both
 * read the document's form options to decide, per entry, whether to emit a reference or draw the
 * field onto the page. The two counters size the array in createResources and let hasResources and
 * contains answer without scanning.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.forms.FormOutput;
import com.dravomex.dynamicpdf.forms.SignatureField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;
import com.dravomex.dynamicpdf.merger.forms.PdfSignatureField;

import java.util.ArrayList;

public class AnnotationList
{
	/**
	 * Entries from indirect references whose entry is not a DictionaryResource; contains,
	 * hasResources and createResources all read it.
	 */
	private int referenceCount = 0;
	/**
	 * Inline dictionaries plus referenced items that produced a DictionaryResource; each
	 * referenced item adds to exactly one of the two counters.
	 */
	private int dictionaryCount = 0;
	/**
	 * PdfFormField objects loaded for referenced form-field dictionaries; flattenFormFields draws
	 * them when the form output is FLATTEN and skips null elements.
	 */
	private ArrayList fields;
	/**
	 * Indexed like the source array; a slot stays null when its item is neither a reference nor a
	 * dictionary.
	 */
	private ResourceEntry[] entries;
	
	AnnotationList(ObjectSource sharedObjects, PdfArray resources, ObjectResolver resolver, PdfPage page)
	{
		fields = new ArrayList();
		entries = new ResourceEntry[resources.getCount()];
		
		for (int i = 0; i < entries.length; i++)
		{
			if (resources.getItem(i).getType() == PdfObjectType.REFERENCEOBJECT)
			{
				entries[i] = sharedObjects.getIndirectObject((ReferenceObject)resources.getItem(i)).createEntry(this, i, resolver, page);
				if (entries[i] instanceof DictionaryResource)
				{
					dictionaryCount += 1;
				}
				else
				{
					referenceCount += 1;
				}
			}
			
			if (resources.getItem(i).getType() == PdfObjectType.DICTIONARYOBJECT)
			{
				entries[i] = new DictionaryResource(this, i, (PdfDictionary)resources.getItem(i), page);
				dictionaryCount += 1;
			}
			
			// Only referenced form-field dictionaries are loaded into fields; an inline dictionary
			// that is a form field gets an entry but no loaded field.
			if (entries[i] instanceof DictionaryResource && ((DictionaryResource)entries[i]).isFormField() && resources.getItem(i).getType() == PdfObjectType.REFERENCEOBJECT)
			{
				fields.add(sharedObjects.getIndirectObject((ReferenceObject)resources.getItem(i)).loadFormField((ReferenceObject)resources.getItem(i), sharedObjects.getDocument().getForm(), resolver));
			}
		}
	}


	public ArrayList getFields()
	{
		return fields;
	}
	
	/**
	 * Writes a reference for each non-null resource. Signature fields are written when their own
	 * output is RETAIN, or INHERIT with form output RETAIN. Other fields are written only when
	 * form output is RETAIN. Non-field resources are written always, except under FLATTEN, where
	 * only those that cannot be flattened are.
	 */
	void writeReferences(DocumentWriter writer, FormFieldList joinFields, boolean resampleImages, boolean compressImages, int imageResolution, boolean reduceFonts)
	{
		for (int i = 0; i < entries.length; i++)
		{
			Resource resource = entries[i].createResource(writer.getDocument(), joinFields, resampleImages, compressImages, imageResolution, reduceFonts);
			if (resource != null)
			{
				if (resource instanceof FormField)
				{
					if (resource instanceof SignatureField)
					{
						if ((writer.getDocument().getFormOptions().getSignatureFieldsOutput() == FormFieldOutput.RETAIN) || 
							((writer.getDocument().getFormOptions().getSignatureFieldsOutput() == FormFieldOutput.INHERIT)&&
							(writer.getDocument().getFormOptions().getOutput() == FormOutput.RETAIN)))
						{
							writer.writeReference(resource);
						}
					}
					else if (writer.getDocument().getFormOptions().getOutput() == FormOutput.RETAIN)
					{
						writer.writeReference(resource);
					}
				}
				else if (writer.getDocument().getFormOptions().getOutput() == FormOutput.FLATTEN)
				{
					if (!resource.isFlattenable())
					{
						writer.writeReference(resource);
					}
				}
				else
				{
					writer.writeReference(resource);
				}
			}
		}
	}
	
	/**
	 * Draws fields onto the page instead of referencing them; the parameters come in a different
	 * order from createResource's, so each is passed on by name.
	 */
	void flattenFormFields(PageWriter writer, FormFieldList joinFields, boolean resampleImages, boolean reduceFonts, int imageResolution, boolean compressImages)
	{
		for (int i = 0; i < entries.length; i++)
		{
			Resource resource;
			
			if (entries[i] instanceof FormFieldEntry)
			{
				if (((FormFieldEntry)entries[i]).getField() instanceof PdfSignatureField)
				{
					// Signature fields flatten when their output is FLATTEN, or INHERIT while the
					// form output is FLATTEN; other FormFieldEntry items follow the form output
					// alone.
					if (writer.getDocument().getFormOptions().getSignatureFieldsOutput() == FormFieldOutput.FLATTEN ||
						(writer.getDocument().getFormOptions().getOutput() == FormOutput.FLATTEN && writer.getDocument().getFormOptions().getSignatureFieldsOutput() == FormFieldOutput.INHERIT))
					{
						resource = entries[i].createResource(writer.getDocument(), joinFields, resampleImages, compressImages, imageResolution, reduceFonts);
						if (resource instanceof FormField)
						{
							((FormField)resource).flatten(writer);
						}
					}
				}
				else if (writer.getDocument().getFormOptions().getOutput() == FormOutput.FLATTEN)
				{
					resource = entries[i].createResource(writer.getDocument(), joinFields, resampleImages, compressImages, imageResolution, reduceFonts);
					if (resource instanceof FormField)
					{
						((FormField)resource).flatten(writer);
					}
				}
			}
		}

		// After the entry pass, each non-null loaded field builds its FormField and is drawn as
		// well.
		if (writer.getDocument().getFormOptions().getOutput() == FormOutput.FLATTEN)
		{
			for (int i = 0; i < fields.size(); i++)
			{
				PdfFormField field = (PdfFormField)fields.get(i);
				if (field != null)
				{
					field.createFormField(imageResolution).flatten(writer);
				}
			}
		}
	}

	// This method returns a value indicating whether or not the specified PdfFormField object is referenced by
	// an entry in this list.
	public boolean contains(PdfFormField field)
	{
		// Returns false early when no entry came from a non-dictionary reference; otherwise it
		// matches by identity, not equality.
		if (referenceCount == 0)
		{
			return false;
		}

		for (int i = 0; i < entries.length; i++)
		{
			if (entries[i] instanceof FormFieldEntry && field == ((FormFieldEntry)entries[i]).getField())
			{
				return true;
			}
		}

		return false;
	}
	
	boolean hasResources(boolean includeObjectResources, boolean includeDictionaryResources)
	{
		// Non-short-circuit operators on booleans: true when a requested kind has at least one
		// entry, e.g. objects requested with referenceCount 0 and dictionaries requested with
		// dictionaryCount 2 gives true.
		return (includeObjectResources & referenceCount > 0) | (includeDictionaryResources & dictionaryCount > 0);
	}
	
	Resource[] createResources(ResourceContext context, boolean includeObjectResources, boolean includeDictionaryResources, ResourceCache resourceCache)
	{
		// The array is sized from the requested kinds: referenceCount 2 and dictionaryCount 1 with
		// both flags gives 3. Non-null resources fill it from the front, and unfilled tail slots
		// stay null.
		int resourceCount = 0;
		
		if (includeObjectResources)
		{
			resourceCount += referenceCount;
		}
		
		if (includeDictionaryResources)
		{
			resourceCount += dictionaryCount;
		}
		
		Resource[] resources = new Resource[resourceCount];
		int resourceIndex = 0;
		
		for (int i = 0; i < entries.length; i++)
		{
			// The two include flags fill the image-option positions and the page count plus one
			// fills the image-resolution position of createResource.
			Resource resource = entries[i].createResource(context.getDocument(), context.getFormFieldList(), includeObjectResources, includeDictionaryResources, context.getDocument().getPages().size() + 1, context.getReduceFonts());
			
			// The cache gets an entry, even a null resource, whenever the original object number
			// is positive.
			if (resourceCache != null && entries[i].getOriginalObjectNumber() > 0)
			{
				resourceCache.add(entries[i].getOriginalObjectNumber(), resource);
			}
			
			if (resource != null)
			{
				resources[resourceIndex] = resource;
				resourceIndex += 1;
			}
		}
		return resources;
	}
}
