/*
 * Places and draws one Y axis value label. drawLabel computes a vertical position from the axis
 * scale, resolves an automatic label position from the anchor type, and picks one of five x
 * helpers from the label position. Every x helper branches on the axis anchor type (LEFT, RIGHT or
 * FLOATING) and returns 0 for any other value. When XAxis.getBranchFlags() returns null, a branch
 * that would return early instead falls through to the next formula.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

public class YAxisLabel extends AxisLabel {

	YAxisLabel(String text) {
		super(text);
	}

	YAxisLabel(String text, Font font, float fontSize, Color textColor) {
		super(text, font, fontSize, textColor);
	}

	/**
	 * LEFT and FLOATING put the label's right edge anchorOffset + labelOffset left of the plot
	 * area. RIGHT puts its left edge the same distance past the plot area's right edge.
	 */
	private float getAutomaticX(PlotArea area, YAxis axis) {
		String[] pa = XAxis.getBranchFlags();
		int num = axis.getAnchorType().getValue();
		if (num != YAxisAnchorType.VAR_LEFT) {
			if (num == YAxisAnchorType.VAR_RIGHT) {
				float num5 = area.getX() + area.getWidth() + axis.getAnchorOffset(axis.getAnchorType());
				float f = axis.getLabelOffset() + num5;
				return f;
			}
			if (num != YAxisAnchorType.VAR_FLOATING) {
				return 0.0F;
			}
		}
		float f = area.getX() - (getLabelWidth() + axis.getAnchorOffset(axis.getAnchorType()) + axis.getLabelOffset());
		if (pa != null) {
			return f;
		}
		float num8 = area.getX() + area.getWidth() + axis.getAnchorOffset(axis.getAnchorType());
		f = axis.getLabelOffset() + num8;
		return f;
	}

	/**
	 * Example: y 100, height 200, base 0, scale 2, offset 50, label height 10 gives 100 + 200 - 0
	 * - 100 - 5 = 195. Larger offsets move the label up from the bottom edge, and half the height
	 * centres it on the value.
	 */
	private float getLabelY(PlotArea area, YAxis axis, float offset) {
		return area.getY() + area.getHeight() - axis.getBaseValue() * axis.getScale() - axis.getScale() * offset
				- getLabelHeight() / 2.0F;
	}

	/**
	 * A RIGHT-anchored axis ignores its anchor offset here. LEFT and FLOATING add it unless the
	 * flags are null.
	 */
	private float getLeftAnchorX(PlotArea area, YAxis axis) {
		String[] pa = XAxis.getBranchFlags();
		int num = axis.getAnchorType().getValue();
		if (num != YAxisAnchorType.VAR_LEFT) {
			if (num == YAxisAnchorType.VAR_RIGHT) {
				float f = area.getX() - (getLabelWidth() + axis.getLabelOffset());
				return f;
			}
			if (num != YAxisAnchorType.VAR_FLOATING) {
				return 0.0F;
			}
		}
		float f = area.getX() - (getLabelWidth() + axis.getLabelOffset() + axis.getAnchorOffset(axis.getAnchorType()));
		if (pa != null) {
			return f;
		}
		f = area.getX() - (getLabelWidth() + axis.getLabelOffset());
		return f;
	}

	/**
	 * A LEFT-anchored axis skips the anchor offset. RIGHT and FLOATING add it past the right edge.
	 */
	private float getRightAnchorX(PlotArea area, YAxis axis) {
		String[] pa = XAxis.getBranchFlags();
		int num = axis.getAnchorType().getValue();
		float f;
		if (num != YAxisAnchorType.VAR_LEFT) {
			if (num != YAxisAnchorType.VAR_RIGHT && num != YAxisAnchorType.VAR_FLOATING) {
				return 0.0F;
			}
		} else {
			f = area.getX() + area.getWidth() + axis.getLabelOffset();
			if (pa != null) {
				return f;
			}
		}
		float num5 = area.getX() + area.getWidth() + axis.getAnchorOffset(axis.getAnchorType());
		f = axis.getLabelOffset() + num5;
		return f;
	}

	/**
	 * The label ends anchorOffset + labelOffset left of the axis line. For LEFT the line is at the
	 * left edge plus axis.getOffset(). For RIGHT it is at the right edge plus that offset. For
	 * FLOATING the offset is mapped through the primary X axis: scale 4, interval 2, offset 3,
	 * start offset 1 and base 0 give 6 + 4 + 0 = 10 past area.getX().
	 */
	private float getFloatingLeftX(PlotArea area, YAxis axis) {
		String[] pa = XAxis.getBranchFlags();
		int num = axis.getAnchorType().getValue();
		float f;
		if (num != YAxisAnchorType.VAR_LEFT && num != YAxisAnchorType.VAR_RIGHT
				&& num != YAxisAnchorType.VAR_FLOATING) {
			return 0.0F;
		}
		if (num == YAxisAnchorType.VAR_LEFT) {
			f = area.getX() + axis.getOffset()
					- (getLabelWidth() + axis.getAnchorOffset(axis.getAnchorType()) + axis.getLabelOffset());
			if (pa != null) {
				return f;
			}
		}
		if (num != YAxisAnchorType.VAR_FLOATING) {
			f = area.getX() + area.getWidth() + axis.getOffset()
					- (getLabelWidth() + axis.getAnchorOffset(axis.getAnchorType()) + axis.getLabelOffset());
			if (pa != null) {
				return f;
			}
		}
		// The primary X axis interval must be non-zero for a finite result.
		f = area.getX() + axis.getOffset() * (area.getPrimaryXAxis().getScale() / area.getPrimaryXAxis().getInterval())
				+ area.getPrimaryXAxis().getStartOffset() * area.getPrimaryXAxis().getScale()
				+ area.getPrimaryXAxis().getBaseValue() * area.getPrimaryXAxis().getScale()
				- (getLabelWidth() + axis.getAnchorOffset(axis.getAnchorType()) + axis.getLabelOffset());
		return f;
	}

	/**
	 * Mirrors getFloatingLeftX, but the label starts to the right of the axis line, so the label
	 * width is not subtracted.
	 */
	private float getFloatingRightX(PlotArea area, YAxis axis) {
		String[] pa = XAxis.getBranchFlags();
		int num = axis.getAnchorType().getValue();
		float f;
		if (num != YAxisAnchorType.VAR_LEFT && num != YAxisAnchorType.VAR_RIGHT
				&& num != YAxisAnchorType.VAR_FLOATING) {
			return 0.0F;
		}
		if (num == YAxisAnchorType.VAR_LEFT) {
			f = area.getX() + axis.getOffset() + (axis.getAnchorOffset(axis.getAnchorType()) + axis.getLabelOffset());
			if (pa != null) {
				return f;
			}
		}
		if (num != YAxisAnchorType.VAR_FLOATING) {
			f = area.getX() + area.getWidth() + axis.getOffset()
					+ (axis.getAnchorOffset(axis.getAnchorType()) + axis.getLabelOffset());
			if (pa != null) {
				return f;
			}
		}
		float num7 = area.getX()
				+ axis.getOffset() * (area.getPrimaryXAxis().getScale() / area.getPrimaryXAxis().getInterval())
				+ area.getPrimaryXAxis().getStartOffset() * area.getPrimaryXAxis().getScale()
				+ area.getPrimaryXAxis().getBaseValue() * area.getPrimaryXAxis().getScale();
		f = axis.getAnchorOffset(axis.getAnchorType()) + axis.getLabelOffset() + num7;
		return f;
	}

	void drawLabel(PageWriter writer, PlotArea area, YAxis axis, float offset) {
		// This is called before any position is computed, since getLabelY and every x helper read
		// the label width or height.
		calculateSize();
		String[] pa = XAxis.getBranchFlags();
		float labelY = getLabelY(area, axis, offset);
		// LEFT or FLOATING anchors resolve to LEFT_OF_YAXIS and RIGHT resolves to RIGHT_OF_YAXIS.
		// The result is written back to the axis, so later labels on it skip this step.
		if (axis.getLabelPosition().getValue() == YAxisLabelPosition.VAR_AUTOMATIC) {
			boolean leftSide = (axis.getAnchorType() == YAxisAnchorType.FLOATING)
					|| (axis.getAnchorType() == YAxisAnchorType.LEFT);
			if (leftSide) {
				axis.setLabelPosition(YAxisLabelPosition.LEFT_OF_YAXIS);
			}
			if ((!leftSide || pa == null) && axis.getAnchorType() == YAxisAnchorType.RIGHT) {
				axis.setLabelPosition(YAxisLabelPosition.RIGHT_OF_YAXIS);
			}
		}
		int num2 = axis.getLabelPosition().getValue();
		float textX;
		// Without the flags each case falls through to the following ones
		switch (num2) {
		case YAxisLabelPosition.VAR_LEFT_OF_PLOTAREA:
			textX = getLeftAnchorX(area, axis);
			if (pa != null) {
				break;
			}
		case YAxisLabelPosition.VAR_RIGHT_OF_PLOTAREA:
			textX = getRightAnchorX(area, axis);
			if (pa != null) {
				break;
			}
		case YAxisLabelPosition.VAR_LEFT_OF_YAXIS:
			textX = getFloatingLeftX(area, axis);
			if (pa != null) {
				break;
			}
		case YAxisLabelPosition.VAR_RIGHT_OF_YAXIS:
			textX = getFloatingRightX(area, axis);
			if (pa != null) {
				break;
			}
		case YAxisLabelPosition.VAR_AUTOMATIC:
			textX = getAutomaticX(area, axis);
			break;
		// An unrecognised position places the label at x 0.
		default:
			textX = 0.0F;
			break;
		}
		// The text is laid out within the label's own width and height and drawn centred from
		// (textX, labelY).
		getFont().getTextLines(getText().toCharArray(), getLabelWidth(), getLabelHeight(), getFontSize())
				.draw(writer, textX, labelY, TextAlign.CENTER, getTextColor(), null, 0.0F, false, false, false);
	}
}
