package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;

public class Gradient extends Pattern {
	private static final String colorMismatchMessage = decrypt(206,
			toCharArray(""));
	private GradientResource resource = null;
	private float x1, y1, x2, y2;
	private DeviceColor color1;
	private DeviceColor color2;

	public Gradient(final float x1, final float y1, final float x2, final float y2, final CmykColor color1, final CmykColor color2) {
		super();
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		
		if(color2.getColorSpace() != color1.getColorSpace()) {
			throw new GeneratorException(colorMismatchMessage);
		}
		
		this.color1 = color1;
		this.color2 = color2;
	}

	public Gradient(final float x1, final float y1, final float x2, final float y2, final Grayscale color1, final Grayscale color2) {
		super();
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		
		if(color2.getColorSpace() != color1.getColorSpace()) {
			throw new GeneratorException(colorMismatchMessage);
		}

		this.color1 = color1;
		this.color2 = color2;
	}

	public Gradient(final float x1, final float y1, final float x2, final float y2, final RgbColor color1, final RgbColor color2) {
		super();
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		
		if(color2.getColorSpace() != color1.getColorSpace()) {
			throw new GeneratorException(colorMismatchMessage);
		}
		
		this.color1 = color1;
		this.color2 = color2;
	}

	@Override
	public RgbColor averageColor() {
		RgbColor rgbColor1 = this.color1.toRgbColor();
		RgbColor rgbColor2 = this.color2.toRgbColor();
		float r = rgbColor1.getR() + rgbColor2.getR();
		float g = rgbColor1.getG() + rgbColor2.getG();
		float b = rgbColor1.getB() + rgbColor2.getB();

		return new RgbColor(r / 2, g / 2, b / 2);
	}

	public void resetResource() {
		resource = null;
	}

	public GradientResource getCachedResource() {
		return resource;
	}

	@Override
	public void drawFill(PageWriter writer) {
		writer.setFillColorSpace(ColorSpace.getPattern());
		writer.write_scn_(this);
	}

	@Override
	public void drawStroke(PageWriter writer) {
		writer.setStrokeColorSpace(ColorSpace.getPattern());
		writer.write_SCN(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Gradient)) {
			return false;
		}
		else if (this.x1 != ((Gradient) obj).x1) {
			return false;
		}
		else if (this.x2 != ((Gradient) obj).x2) {
			return false;
		}
		else if (this.y1 != ((Gradient) obj).y1) {
			return false;
		}
		else if (this.y2 != ((Gradient) obj).y2) {
			return false;
		}
		else if (!this.color1.equals(((Gradient) obj).color1)) {
			return false;
		}
		else if (!this.color2.equals(((Gradient) obj).color2)) {
			return false;
		}
		return true;
	}

	/**
	 * Gets the first gradient color of the Gradient.
	 * @return the first gradient color.
	 */
	public DeviceColor getColor1() {
		return this.color1;
	}

	/**
	 * Gets the second gradient color of the Gradient.
	 * @return the second gradient color.
	 */
	public DeviceColor getColor2() {
		return this.color2;
	}

	@Override
	public ColorSpace getColorSpace() {
		return ColorSpace.getPattern();
	}

	/**
	 * Gets the pattern resource.
	 * @return the resource.
	 */
	public Resource getResource(PageWriter writer) {
		int flag = Enums.getFlag();

		if (resource == null) {
			resource = new GradientResource(writer, this);
			// with the flag set, a freshly created resource is not checked against the page dimensions
			if (flag != 0) {
				return resource;
			}
		}
		float minX = writer.getDimensions().getPdfX(this.x1);
		float minY = writer.getDimensions().getPdfY(this.y1);
		float maxX = writer.getDimensions().getPdfX(this.x2);
		float maxY = writer.getDimensions().getPdfY(this.y2);
		if (!resource.dimensionsEquals(minX, minY, maxX, maxY)) {
			resource = new GradientResource(writer, minX, minY, maxX, maxY, this.color1, this.color2);
		}
		
		return resource;
	}

	/**
	 * Gets the x component of the first gradient point.
	 * @return the x component of the first gradient point.
	 */
	public float getX1() {
		return this.x1;
	}

	/**
	 * Gets the x component of the second gradient point.
	 * @return the x component of the second gradient point.
	 */
	public float getX2() {
		return this.x2;
	}

	/**
	 * Gets the y component of the first gradient point.
	 * @return the y component of the first gradient point.
	 */
	public float getY1() {
		return this.y1;
	}

	/**
	 * Gets the y component of the second gradient point.
	 * @return the y component of the second gradient point.
	 */
	public float getY2() {
		return this.y2;
	}

	@Override
	public int hashCode() {
		return this.color1.hashCode() ^ this.color2.hashCode();
	}

	/**
	 * Sets the x component of the first gradient point.
	 * @param value the x component to set.
	 */
	public void setX1(float value) {
		this.x1 = value;
	}

	/**
	 * Sets the x component of the second gradient point.
	 * @param value the x component to set.
	 */
	public void setX2(float value) {
		this.x2 = value;
	}

	/**
	 * Sets the y component of the first gradient point.
	 * @param value the y component to set.
	 */
	public void setY1(float value) {
		this.y1 = value;
	}

	/**
	 * Sets the y component of the second gradient point.
	 * @param value the y component to set.
	 */
	public void setY2(float value) {
		this.y2 = value;
	}

	private static char[] toCharArray(String string) {
		char[] chars = string.toCharArray();
		
		if(chars.length < 2) {
			chars[0] = (char)(0x74 ^ chars[0]);
		}
		
		return chars;
	}
	
	private static String decrypt(int x, char[] chars) {
		
		int key;
		int len = chars.length;
		for(int i = 0; len > i; i++) {
			char c = chars[i];
			switch(i % 7) {
			case(0):
				key = 136;
				break;
			case(1):
				key = 177;
				break;
			case(2):
				key = 204;
				break;
			case(3):
				key = 59;
				break;
			case(4):
				key = 121;
				break;
			case(5):
				key = 190;
				break;
			default:
				key = 116;
				break;
			}
			chars[i] = (char)(c ^ x ^ key);
		}
		
		return new String(chars).intern();
	}

}
