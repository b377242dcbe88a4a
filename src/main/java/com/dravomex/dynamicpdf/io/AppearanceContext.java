package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

/**
 * How a form field's appearance looks: its colours, border and font fallback.
 */
public class AppearanceContext {
	private final DeviceColor backgroundColor;
	private final DeviceColor borderColor;
	private final BorderStyle borderStyle;
	private final int borderWidth;
	private final DeviceColor textColor;
	private final boolean useSubstituteFont;

	public AppearanceContext(DeviceColor backgroundColor, DeviceColor borderColor, BorderStyle borderStyle,
			int borderWidth, DeviceColor textColor, boolean useSubstituteFont) {
		this.backgroundColor = backgroundColor;
		this.borderColor = borderColor;
		this.borderStyle = borderStyle;
		this.borderWidth = borderWidth;
		this.textColor = textColor;
		this.useSubstituteFont = useSubstituteFont;
	}

	public DeviceColor getBackgroundColor() {
		return backgroundColor;
	}

	public DeviceColor getBorderColor() {
		return borderColor;
	}

	public BorderStyle getBorderStyle() {
		return borderStyle;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public DeviceColor getTextColor() {
		return textColor;
	}

	/**
	 * Whether the form's substitute font is used when the field has no font.
	 */
	public boolean getUseSubstituteFont() {
		return useSubstituteFont;
	}
}
