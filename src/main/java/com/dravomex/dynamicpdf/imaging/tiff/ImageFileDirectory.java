/*
 * Reads one TIFF image file directory: the constructor loads the 2-byte entry count at the given
 * offset and the 12-byte entries after it, and callers then place a cursor on a tag with moveTo or
 * moveBackTo before reading that entry's value. Tags are found by scanning while they ascend, and
 * when checkTagOrder sees a decrease a tag-to-index table takes over. Values too large for an
 * entry's 4-byte field are read from the file at the offset that field holds.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import java.util.Hashtable;

public class ImageFileDirectory {

	/**
	 * Cursor shared by the move and read methods: currentIndex selects the entry and currentTag
	 * caches its tag, and the move methods update both together.
	 */
	private int currentIndex;
	private int currentTag;
	/**
	 * Each 12-byte entry holds the tag at byte 0, the type at 2, the value count at 4 and the
	 * value or a file offset at 8.
	 */
	private byte[] entryData = null;
	private int entryCount;
	private int ifdOffset;
	private TiffInputStream source;
	/**
	 * Stays null while tags ascend; once built, moveTo and moveBackTo look tags up here instead of
	 * scanning.
	 */
	private Hashtable tagIndexMap = null;

	private int subfileType;

	public ImageFileDirectory(TiffInputStream is, int dirOffset) {
		int guard = TiffDecoder.getPrimaryFlag();
		this.ifdOffset = dirOffset;
		this.source = is;
		this.entryCount = this.source.readShort(dirOffset);
		this.entryData = this.source
				.readBytes(this.ifdOffset + 2, this.entryCount * 12);
		this.resetToFirst();
		// Must follow resetToFirst, because the order check starts from the first entry's tag held
		// in currentTag.
		this.checkTagOrder();
		// 254 is the NewSubfileType tag
		if (this.moveTo(254)) {
			this.subfileType = this.readLong();
			if (guard == 0) {
				return;
			}
		}

		this.subfileType = 0;
	}

	private void resetToFirst() {
		this.currentIndex = 0;
		this.currentTag = this.source.getShort(this.entryData, this.currentIndex);
	}

	void checkTagOrder() {
		int guard = TiffDecoder.getSecondaryFlag();
		int prevTag = this.currentTag;
		int i = 1;

		do {
			if (i >= this.entryCount) {
				return;
			}

			int curTag = this.source.getShort(this.entryData, i * 12);
			if (curTag < prevTag) {
				this.buildTagIndex();
				return;
			}

			prevTag = curTag;
			++i;
		} while (guard != 0);

	}

	void readBytes(int pos, byte[] buff, int pOffset, int pByteCount) {
		this.source.readInto(pos, buff, pOffset, pByteCount);
	}

	boolean seekToTag(int desiredTag) {
		// Reached only once tagIndexMap is built; a tag missing from the table returns false and
		// leaves the cursor where it was.
		Integer idx = (Integer) this.tagIndexMap.get(new Integer(desiredTag));
		if (idx == null) {
			return false;
		} else {
			this.currentIndex = idx.intValue();
			this.currentTag = desiredTag;
			return true;
		}
	}

	void buildTagIndex() {
		this.tagIndexMap = new Hashtable(this.entryCount);
		int guard = TiffDecoder.getSecondaryFlag();
		int i = 0;

		while (i < this.entryCount) {
			int tag = this.source.getShort(this.entryData, i * 12);
			this.tagIndexMap.put(new Integer(tag), new Integer(i));
			++i;
			if (guard == 0) {
				break;
			}
		}

	}

	int getCurrentTag() {
		return this.currentTag;
	}

	int getSubfileType() {
		return this.subfileType;
	}

	int getEntryType() {
		return this.source.getShort(this.entryData, this.currentIndex * 12 + 2);
	}

	int getValueCount() {
		return this.source.getLong(this.entryData, this.currentIndex * 12 + 4);
	}

	/**
	 * The 4-byte offset of the next directory sits right after the last entry, at ifdOffset + 2 +
	 * entryCount * 12; null comes back when that offset is 0 or the directory there reports no
	 * entries.
	 */
	public ImageFileDirectory getNextSubFile() {
		int nextSubFileOffset = this.source.readLong(this.ifdOffset + 2
				+ this.entryCount * 12);
		return nextSubFileOffset > 0 && this.source.readShort(nextSubFileOffset) > 0 ? new ImageFileDirectory(
				this.source, nextSubFileOffset)
				: null;
	}

	int[] readValueArray() {
		return this.getEntryType() == 3 ? this.readShortArray() : this
				.readLongArray();
	}

	// Converts 16-bit red, green and blue planes into interleaved 8-bit
	// triples, taking the high byte of each value.
	byte[] readPlanarBytes() {
		int count = this.getValueCount();
		int guard = TiffDecoder.getPrimaryFlag();
		// The source holds count 16-bit values as three planes: with count 768, green starts at
		// byte 512 and blue at byte 1024 of the 1536 bytes read.
		int gOffset = count / 3 * 2;
		int bOffset = gOffset * 2;
		int rOffset = 0;
		// Little-endian data stores the high byte second, so each plane index moves one byte
		// forward to pick it.
		if (this.source instanceof LittleEndianTiffReader) {
			rOffset = rOffset + 1;
			gOffset = gOffset + 1;
			bOffset = bOffset + 1;
		}

		byte[] bytes = new byte[count];

		byte[] tmp = this.source.readBytes(this.readLong(), count * 2);

		int j;
		for (j = 0; j < count; rOffset += 2) {
			bytes[j++] = tmp[rOffset];
			bytes[j++] = tmp[gOffset];
			bytes[j++] = tmp[bOffset];
			gOffset += 2;
			bOffset += 2;
			if (guard != 0) {
				break;
			}
		}

		return bytes;
	}

	int[] readLongArray() {
		int count = this.getValueCount();
		int guard = TiffDecoder.getSecondaryFlag();
		int[] values = new int[count];
		int i;
		// One LONG fits in the value field itself; for larger counts that field is an offset to
		// count * 4 bytes.
		if (count == 1) {
			values[0] = this.readLong();
			if (guard != 0) {
				return values;
			}
		}

		byte[] bytes = this.source.readBytes(this.readLong(), count * 4);

		for (i = 0; i < count; ++i) {
			values[i] = this.source.getLong(bytes, i * 4);
			if (guard == 0) {
				break;
			}
		}

		return values;
	}

	int getSourceNameLength() {
		return this.source.getSourceName().length();
	}

	/**
	 * Without the index this scans backward while the current tag is larger, so it finds only tags
	 * at or before the cursor.
	 */
	public boolean moveBackTo(int desiredTag) {
		int guard = TiffDecoder.getSecondaryFlag();
		if (this.tagIndexMap != null) {
			return this.seekToTag(desiredTag);
		} else {
			while (this.currentTag > desiredTag && this.currentIndex > 0) {
				--this.currentIndex;
				this.currentTag = this.source.getShort(this.entryData,
						this.currentIndex * 12);
				if (guard == 0) {
					break;
				}
			}

			return this.currentTag == desiredTag;
		}
	}

	/**
	 * Forward-only scan: with the cursor on tag 256, moveTo(254) stops at once and returns false,
	 * so earlier tags need moveBackTo.
	 */
	public boolean moveTo(int pTagID) {
		int guard = TiffDecoder.getPrimaryFlag();
		if (this.tagIndexMap != null) {
			return this.seekToTag(pTagID);
		} else {
			while (this.currentTag < pTagID
					&& this.currentIndex < this.entryCount - 1) {
				++this.currentIndex;
				this.currentTag = this.source.getShort(this.entryData,
						this.currentIndex * 12);
				if (guard != 0) {
					break;
				}
			}

			return this.currentTag == pTagID;
		}
	}

	public int readLong() {
		return this.source.getLong(this.entryData, this.currentIndex * 12 + 8);
	}

	public float readRational() {
		byte[] buffer = new byte[8];
		this.readBytes(this.readLong(), buffer, 0, 8);
		int denominator = this.source.getLong(buffer, 4);
		// A RATIONAL is two 4-byte integers at the stored offset, numerator then denominator; a
		// zero denominator yields 0 instead of a division error.
		if (denominator == 0) {
			return 0.0F;
		} else {
			int nominator = this.source.getLong(buffer, 0);
			return nominator == 0 ? 0.0F : (float) (nominator / denominator);
		}
	}

	public int readShort() {
		return this.source.getShort(this.entryData, this.currentIndex * 12 + 8);
	}

	public int[] readShortArray() {
		int count = this.getValueCount();
		int guard = TiffDecoder.getPrimaryFlag();
		int[] values = new int[count];
		int i;
		// Up to two SHORTs fit in the 4-byte value field, at bytes 8 and 10 of the entry; more
		// values are read from the offset held there.
		if (count <= 2) {
			i = this.readShort();
			values[0] = i;
			if (count != 2) {
				return values;
			}

			values[1] = this.source.getShort(this.entryData, this.currentIndex * 12
					+ 10);
			if (guard == 0) {
				return values;
			}
		}

		byte[] bytes = this.source.readBytes(this.readLong(), count * 2);

		for (i = 0; i < count; ++i) {
			values[i] = this.source.getShort(bytes, i * 2);
			if (guard != 0) {
				break;
			}
		}

		return values;
	}

	public int readShortOrLong() {
		return this.getEntryType() == 3 ? this.readShort() : this.readLong();
	}
}
