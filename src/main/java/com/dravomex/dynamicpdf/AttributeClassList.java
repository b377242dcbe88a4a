package com.dravomex.dynamicpdf;

import java.util.ArrayList;

/**
 * The attribute classes a structure element belongs to.
 */
public class AttributeClassList extends ArrayList {
}
