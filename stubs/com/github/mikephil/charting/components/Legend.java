// Stand-in for the MPAndroidChart library (2.1 API): only the members this app calls; written from
// its callers. Charts keep the data and settings they are given and draw only the no-data text.
package com.github.mikephil.charting.components;

/** The chart's legend. */
public class Legend extends ComponentBase {
    private LegendPosition position;
    private LegendForm form;
    private float xEntrySpace;
    private float yEntrySpace;

    public enum LegendPosition {
        RIGHT_OF_CHART
    }

    public enum LegendForm {
        LINE
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    /**
     * The space is kept as given; the library converts dp to pixels.
     */
    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }
}
