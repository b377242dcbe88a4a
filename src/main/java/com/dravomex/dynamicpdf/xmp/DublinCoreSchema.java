package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.HtmlEscaper;
import com.dravomex.dynamicpdf.Resource;

public class DublinCoreSchema extends XmpSchema{

	private XmpArray contributors;
	private String coverage;
	private XmpArray creators;
	private XmpArray date;
	private XmpLangAltList description;
	private String identifier;
	private XmpArray publisher;
	private XmpArray relation;
	private XmpLangAltList rights;
	private String source;
	private XmpArray subject;
	private XmpLangAltList title;
	private XmpArray type;
	private final String prefix = strings[24];
	private boolean importKeywords = true;
	
	/**
	 * Builds a new DublinCoreSchema object.
	 */
	DublinCoreSchema() {}
	
	/**
	 * Writes the DC data as an XMP description.
	 *  
	 * @param writer XmpWriter object to which the XMP block is written.
	 */
	protected void draw(XmpWriter writer) {
		int flag = XmpDataType.getFlowState();
		writer.beginDescription(strings[20], strings[8], " ");
		
		if(contributors  != null ) {
			writer.draw(strings[22]);
			contributors.draw(writer);
			writer.draw(strings[28]);
		}
		if(coverage != null) 
			writer.draw(new StringBuffer().append(strings[23]).append(HtmlEscaper.escape(coverage)).append(strings[21]).toString());
		
		if(writer.getAuthor() != null && writer.getAuthor().length() != 0) {
			this.getCreators().add(writer.getAuthor());
		}
		
		if(this.creators != null) {
			writer.draw(strings[17]);
			creators.draw(writer);
			writer.draw(strings[26]);
		}
		if(date != null) {
			writer.draw(strings[29]);
			date.draw(writer);
			writer.draw(strings[11]);
		}
		if(description != null) {
			writer.draw(strings[15]);
			description.draw(writer);
			writer.draw(strings[4]);
		}
		writer.draw(strings[2]);
		if(identifier != null ) {
			writer.draw(new StringBuffer().append(strings[3]).append(HtmlEscaper.escape(identifier)).append(strings[14]).toString());
		}

		if(publisher != null) {
			writer.draw(strings[10]);
			publisher.draw(writer);
			writer.draw(strings[6]);
		}
		if(this.relation != null) {
			writer.draw(strings[7]);
			relation.draw(writer);
			writer.draw(strings[27]);
		}
		if(rights != null) {
			writer.draw(strings[16]);
			rights.draw(writer);
			writer.draw(strings[25]);
		}
		if(source != null) 
			writer.draw(new StringBuffer().append(strings[18]).append(HtmlEscaper.escape(source)).append(strings[12]).toString());
			
		keywords: {
			if(importKeywords && writer.getKeywords() != null) {
				String[] kywds = writer.getKeywords().split("");
				if(subject != null ) {
					for(int i = 0;i < kywds.length;i++) {
						subject.add(kywds[i].trim());
						if(flag == 0) break;
					}
					if(flag != 0) break keywords;
				}
				subject = new XmpArray(a.ONE_OPTION);
				int i = 0;
				do {
					if(i >= kywds.length) break;
					subject.add(kywds[i].trim());
					i++;
				} while(flag != 0);
			}
		}
		if(subject != null) {
			writer.draw(strings[0]);
			subject.draw(writer);
			writer.draw(strings[1]);
		}
		if(title != null) {	
			writer.draw(strings[19]);
		
			title.draw(writer);
			writer.draw(strings[13]);
		}
		if(type != null) {
			writer.draw(strings[5]);
			type.draw(writer);
			writer.draw(strings[9]);
		}
	
		writer.endDescription();
		
		if(Resource.getCheckState() != 0) 
			XmpDataType.setFlowState(++flag);

	}
	
	/**
	 * Returns an XmpArray object of contributors.
	 */
	public XmpArray getContributors() { 
		if(contributors == null) 
			contributors = new XmpArray(a.ONE_OPTION);
		
		return contributors; 
	}
	
	/**
	 * Returns the coverage.
	 */
	public String getCoverage() { return coverage; }

	/**
	 * Returns an XmpArray object of creators.
	 */
	public XmpArray getCreators() { 
		if(creators == null) 
			creators = new XmpArray(a.ZERO_OPTION);
		
		return creators; 
	}
	
	/**
	 * Returns an XmpArray object of dates.
	 */
	public XmpArray getDate() { 
		if(date == null) 
			date = new XmpArray(a.ZERO_OPTION);
		
		return date; 
	}

	/**
	 * Returns the description as an XmpLangAltList object.
	 */
	public XmpLangAltList getDescription() {
		if(description == null) 
			description = new XmpLangAltList();
		
		return description;
	}
	
	/**
	 * Returns an identifier for the PDF document.
	 */
	public String getIdentifier() {
		return identifier;
	}
	
	/** 
	 * Returns whether the values from the document information 
	 * Keywords element (if provided) is automatically added to the Subject element.
	 */
	public boolean getImportKeywords() {
		return importKeywords;	
	}

	/**
	 * Returns an XmpArray object of publishers.
	 */
	public XmpArray getPublisher() {
		if(publisher == null) 
			publisher = new XmpArray(a.ONE_OPTION);
		
		return publisher;
	}

	/** 
	 * Returns an XmpArray object of relations.
	 */
	public XmpArray getRelation() { 
		if(this.relation == null) 
			this.relation = new XmpArray(a.ONE_OPTION);
		
		return this.relation;
	}

	/** 
	 * Returns an XmpLangAltList object of rights.
	 */
	public XmpLangAltList getRights() { 
		if(rights == null) 
			rights = new XmpLangAltList();
		
		return rights;
	}
	
	/**
	 * Returns a reference to a source of the PDF document.
	 */
	public String getSource() { return source; }

	/**
	 * Returns an XmpArray object of subjects.
	 */
	public XmpArray getSubject() { 
		if(subject == null) 
			subject = new XmpArray(a.ONE_OPTION);
		
		return subject;
	}

	/** 
	 * Returns an XmpLangAltList object.
	 */
	public XmpLangAltList getTitle() { 
		if(this.title == null) 
			this.title = new XmpLangAltList();
		
		return this.title;
	}

	/** 
	 * Returns an XmpArray object of types.
	 */
	public XmpArray getType() { 
		if(type == null) 
			this.type = new XmpArray(a.ONE_OPTION);
		
		return this.type;
	}

	/**
	 * Sets the coverage.
	 */
	public void setCoverage(String coverage) { this.coverage = coverage; }
	
	/** 
	 * Sets an identifer for the PDF document.
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * Sets Whether the values from the document information
	 * Keywords element (if provided) is automatically added to the Subject element.
	 */
	public void setImportKeywords(boolean value) {
		importKeywords = value;
	}

	/**
	 * Sets a reference to a source of the PDF document.
	 */
	public void setSource(String source) { this.source = source; }

	private static final String[] strings;

	// Decodes the string table from its encoded segments.
	static {
		String[] array = new String[30];
		int secondStart = -1;
		char segmentLength = '\u000f';
		int outIndex = 0;
		int start = -1;
		int nextIndex;
		while(true) {
			start++;
			int end = segmentLength + start;
			String value = decrypt(99, toCharArray(""
					.substring(start, end)));
			nextIndex = outIndex + 1;
			array[outIndex] = value;
			if(end >= 489) break;
			segmentLength = ""
					.charAt(end);
			outIndex = nextIndex;
			start = end;
		}
		char secondLength = '\u0014';
		while(true) {
			secondStart++;
			int end = secondLength + secondStart;
			String value = decrypt(161, toCharArray(""
					.substring(secondStart, end)));
			int afterIndex = nextIndex + 1;
			array[nextIndex] = value;
			if(end >= 33) break;
			secondLength = ""
					.charAt(end);
			nextIndex = afterIndex;
			secondStart = end;
		}
		strings = array;
	}

	private static String decrypt(int key, char[] chars) {
		int length = chars.length;
		for(int index = 0;length > index;index++) {
			char current = chars[index];
			int position = index % 7;
			chars[index] = (char) (current ^ ((position != 0
					? position != 1 ? position != 2 ? position != 3 ? position != 4 ? position != 5 ? 233 : 195 : 27 : 249 : 42 : 215 : 143) ^ key));
		}
		return new String(chars).intern();
	}

	private static char[] toCharArray(String value) {
		char[] chars = value.toCharArray();
		if(chars.length < 2) {
			chars[0] ^= 0xe9;
		}
		return chars;
	}
}
