package com.dravomex.dynamicpdf;

import java.util.ArrayList;

/**
 * The attribute objects that a structure element's content adds to it.
 */
public class AttributeTypeList extends ArrayList {
}
