// Stand-in for the MPAndroidChart library (2.1 API): only the members this app calls; written from
// its callers. Charts keep the data and settings they are given and draw only the no-data text.
package com.github.mikephil.charting.components;

/** The x axis: where it sits and how its labels are spaced. */
public class XAxis extends AxisBase {
    private XAxisPosition position;
    private int spaceBetweenLabels;
    private int labelsToSkip;
    private boolean avoidFirstLastClipping;

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setSpaceBetweenLabels(int characters) {
        spaceBetweenLabels = characters;
    }

    public void setLabelsToSkip(int count) {
        labelsToSkip = count;
    }

    public void setAvoidFirstLastClipping(boolean avoid) {
        avoidFirstLastClipping = avoid;
    }
}
