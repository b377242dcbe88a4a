/*
 * Base type for XMP values, each of which writes itself through draw with an XmpWriter. It also
 * keeps three static ints: loopFlag stays 0, branchFlag stays 1, and flowState changes only
 * through setFlowState.
 */
package com.dravomex.dynamicpdf.xmp;

/**
 * Base of the values written into XMP metadata.
 */
public abstract class XmpDataType {
    private static int loopFlag;
    private static int branchFlag = 1;
    private static int flowState;

    public abstract void draw(XmpWriter writer);

    static int breakFlag() {
        return loopFlag;
    }

    static int getLoopFlag() {
        return loopFlag;
    }

    static int getFlag() {
        return loopFlag;
    }

    static int getBranchFlag() {
        return branchFlag;
    }

    static int continueFlag() {
        return branchFlag;
    }

    static int getFlowState() {
        return flowState;
    }

    static void setFlowState(int state) {
        flowState = state;
    }
}
